/*
 * Shows a popup that lets the user order the friend feed by recommendation (mode 1) or by publish
 * time (mode 2). The constructor inflates the layout, binds the two radio buttons and the close
 * and confirm buttons, then reads the stored mode from KV to pre-check one radio. Each radio click
 * writes its mode straight to KV and submits a statistics event, so the choice is kept even if the
 * dialog is closed without confirming. Confirm logs the mode, notifies the listener if one is set,
 * and dismisses; close only dismisses.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.talvetra.android.module.feed.statistics.FeedActions;
import com.talvetra.android.module.feed.statistics.FeedPages;
import com.talvetra.android.momo.feed.R;
import com.talvetra.android.router.momo.util.LogRouter;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.router.UserInfo;
import com.talvetra.momo.router.UserRouter;

import info.xudshen.android.appasm.a_2;

public class FriendFeedFilterDialog extends BasePopupDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioButton radioRecommend, radioPublishTime;
    private ImageView closeButton;
    private Button confirmButton;

    /**
     * Set from the stored mode when the dialog loads and changed by radio clicks in this
     * instance. It feeds only the confirm log line.
     */
    private int filterMode = 1;
    private OnFilterConfirmListener confirmListener;

    public FriendFeedFilterDialog(Context context) {
        super(context, R.layout.include_dialog_friend_feed_list);
        initViews();
    }

    /**
     * Views must be bound before listeners are attached and before the stored mode is applied,
     * because both of those steps dereference the radio fields.
     */
    private void initViews() {
        popupWindow.setClippingEnabled(false);
        setAnimationStyle(R.style.Popup_Animation_Nearby_Filter);
        bindViews();
        bindListeners();
        loadFilterMode();
    }

    private void bindViews() {
        radioRecommend = (RadioButton) findView(R.id.filter_radiobutton_recommend);
        radioPublishTime = (RadioButton) findView(R.id.filter_radiobutton_publish_time);
        closeButton = (ImageView) findView(R.id.iv_close);
        confirmButton = (Button) findView(R.id.btn_confirm);
    }

    private void bindListeners() {
        radioRecommend.setOnCheckedChangeListener(this);
        radioPublishTime.setOnCheckedChangeListener(this);
        radioRecommend.setOnClickListener(this);
        radioPublishTime.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The KV flag defaults to true, so the block below runs on the first load; after that only the
     * stored mode decides which radio is checked.
     */
    private void loadFilterMode() {
        // one-time switch: users with fortune level 10 or above start with publish-time ordering
        if (KV.getBoolean("key_friend_feed_use_time_recommend", true)) {
            UserRouter userRouter = (UserRouter) a_2.a(UserRouter.class);
            UserInfo currentUser = userRouter.getCurrentUser();
            if (currentUser != null && currentUser.getFortuneLevel() >= 10) {
                KV.put("key_friend_feed_list_filter_mode", 2);
            }
            // Cleared whether or not the user qualified, so the level check is not repeated on
            // later loads even if the user reaches level 10 afterwards.
            KV.put("key_friend_feed_use_time_recommend", false);
        }
        // A missing key reads as 1, so a user with no stored mode starts on recommendation; any
        // value other than 1, not only 2, selects publish time.
        if (KV.getInt("key_friend_feed_list_filter_mode", 1) == 1) {
            // Both radios are set explicitly so exactly one ends up checked, whatever state they
            // were in before.
            radioPublishTime.setChecked(false);
            radioRecommend.setChecked(true);
            filterMode = 1;
        } else {
            radioRecommend.setChecked(false);
            radioPublishTime.setChecked(true);
            filterMode = 2;
        }
    }

    public void setOnConfirmListener(OnFilterConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        // Radio clicks persist the mode at once, so the stored mode changes even if the dialog is
        // then closed with the close button.
        if (v.getId() == R.id.filter_radiobutton_recommend) {
            radioPublishTime.setChecked(false);
            radioRecommend.setChecked(true);
            filterMode = 1;
            KV.put("key_friend_feed_list_filter_mode", 1);
            com.talvetra.mmstatistics.event.StatEvent.create()
                .page(FeedPages.FriendFeed.LIST)
                .action(FeedActions.Filter.SELECT)
                .putExtra("select_type", 1)
                .submit();

        } else if (v.getId() == R.id.filter_radiobutton_publish_time) {
            radioRecommend.setChecked(false);
            radioPublishTime.setChecked(true);
            filterMode = 2;
            KV.put("key_friend_feed_list_filter_mode", 2);
            com.talvetra.mmstatistics.event.StatEvent.create()
                .page(FeedPages.FriendFeed.LIST)
                .action(FeedActions.Filter.SELECT)
                .putExtra("select_type", 2)
                .submit();

        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            // With no listener set, the log line and callback are skipped, but the dialog still
            // dismisses.
            if (confirmListener != null) {
                ((LogRouter) a_2.a(LogRouter.class)).log("friendfeed_select_done：" + filterMode);
                confirmListener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * onConfirm carries no mode; a listener that needs it must read the KV mode key, which the
     * radio clicks have already written.
     */
    public interface OnFilterConfirmListener {
        void onConfirm();
    }
}
