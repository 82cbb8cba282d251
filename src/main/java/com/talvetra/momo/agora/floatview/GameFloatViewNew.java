/*
 * Shows a floating card for a multi-seat game. The constructor adds one placeholder avatar per
 * seat, taken from the bean's gameFullCount, and wires the close button to updatePosition.
 * onFloatClick lazily creates a GameFloatScheduler and asks it for an immediate refresh with the
 * current bean. bindPlayers fills the seat avatars and switches between the ready and waiting
 * styles. updatePosition exits a running game, leaves the media channel and cancels the
 * scheduler's tasks. handleClick navigates to the bean's gotoUrl.
 */
package com.talvetra.momo.agora.floatview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.android.module.mahjong.MahjongHelper;
import com.talvetra.android.router.momo.AppInfoService;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.framework.image.ImageHelper;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.momo.game.helper.GameHelper;
import com.talvetra.momo.game.model.GameFloatBean;

import talvetra.game_engine.R;

import info.xudshen.android.appasm.AppAssembler;

import org.cocos2dx.lib.EmbGameMediaBridge;

public class GameFloatViewNew extends BaseFloatView {
    private GameFloatScheduler cardAnimator;
    private GameFloatBean gameBean;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private TextView nameView;
    private LinearLayout avatarLayout;
    private TextView statusText;

    public GameFloatViewNew(Context paramContext, GameFloatBean paramVChatFloatBean) {
        super(paramContext, R.layout.mahjong_floatview_new);
        setCanMultiClicked(true);
        // The bean must be set before addAvatarViews, which reads the seat count from it; with a
        // null bean no avatar views are created.
        setGameBean(paramVChatFloatBean);
        this.nameView = ((TextView)findViewById(R.id.name));
        this.statusText = ((TextView)findViewById(R.id.game_status));
        this.rootLayout = ((RelativeLayout)findViewById(R.id.layout));
        this.avatarLayout = ((LinearLayout) findViewById(R.id.user_avatar_layout));
        this.closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClick);
        addAvatarViews(paramContext);
        setStickyEdge(false);
    }

    private void addAvatarViews(Context context) {
        if(gameBean == null) return;
        // For 4 seats this adds four 18dp circles, each with 1dp margins on both sides, giving
        // 20dp per seat and an 80dp row. A count of zero or less adds none.
        int availableUserCount = gameBean.gameFullCount;
        for(int i = 0; i < availableUserCount; i++) {
            CircleImageView avatar = new CircleImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(18), DensityUtils.dpToPx(18));
            params.leftMargin = DensityUtils.dpToPx(1);
            params.rightMargin = DensityUtils.dpToPx(1);
            avatar.setLayoutParams(params);
            avatar.setImageResource(R.color.bg_default_image);
            avatar.setBorderWidth(1);
            avatar.setBorderColor(R.color.black);
            avatarLayout.addView(avatar);
        }
    }

    private void onCloseClick(View unused) {
        updatePosition();
    }
    @Override
    public void onFloatClick() {
        // The scheduler is created on the first click and reused afterwards. Until then,
        // updatePosition has no tasks to cancel.
        if(cardAnimator == null) {
            cardAnimator = new GameFloatScheduler(this);
        }
        // A delay of 0 asks for the refresh at once, using whatever bean is stored now.
        cardAnimator.scheduleRefresh(gameBean, 0L);
    }

    public void bindPlayers(String[] strings, String statusStr, boolean playerReady) {
        setName(statusStr);
        nameView.setText(statusStr);
        // The ready state uses white text and the red background; the waiting state uses the FC6
        // color and the default background. Both labels are set from the same flag.
        if(playerReady) {
            nameView.setTextColor(getContext().getResources().getColor(R.color.white));
            statusText.setTextColor(getContext().getResources().getColor(R.color.white));
            statusText.setText("玩家已就绪");
            rootLayout.setBackgroundResource(R.drawable.bg_mahjong_float_red);
        } else {
            nameView.setTextColor(getContext().getResources().getColor(R.color.FC6));
            statusText.setTextColor(getContext().getResources().getColor(R.color.FC6));
            statusText.setText("等待玩家中...");
            rootLayout.setBackgroundResource(R.drawable.bg_mahjong_float);
        }
        // The loop runs over the seat views, not over the urls. With 4 seats and 2 urls, seats 0
        // and 1 load images and seats 2 and 3 are reset; urls beyond the seat count are ignored. A
        // null array throws at its length.
        int availableUserCount = avatarLayout.getChildCount();
        for(int i = 0; i < availableUserCount; i++) {
            ImageView avatar = (ImageView) avatarLayout.getChildAt(i);
            if(avatar != null) {
                // This test is the same as i < strings.length.
                if(i <= strings.length - 1) {
                    ImageHelper.loadImage(strings[i], 18, avatar);
                } else {
                    // Empty seat: reset to the placeholder
                    avatar.setImageBitmap(null);
                    avatar.setImageResource(R.color.bg_default_image);
                }
            }
        }
    }

    @Override
    protected void handleClick() {
        super.handleClick();
        if(gameBean == null) return;
        Object activity = ((AppInfoService)AppAssembler.getService(AppInfoService.class)).getTopActivity();
        // A null top activity falls back to the helper's context for navigation.
        if(activity == null) {
            activity = MahjongHelper.getContext();
        }
        ((GotoRouter)AppAssembler.getService(GotoRouter.class)).navigate(this.gameBean.gotoUrl, (Context)activity);
    }

    public void updatePosition() {
        // Nothing happens unless a game is running; in particular, scheduled tasks are cancelled
        // only on that path.
        if(GameHelper.isGameRunning()) {
            GameHelper.exitGame(MahjongHelper.getContext());
            if(EmbGameMediaBridge.isInChannel()) {
                EmbGameMediaBridge.leaveChannel("");
            }
            if(cardAnimator != null) {
                cardAnimator.cancelTasks();
            }
        }
    }
    public void setGameBean(GameFloatBean paramGameBean) {
        gameBean = paramGameBean;
    }
    public void setName(String paramString) {
        if(paramString == null) return;
        if(nameView != null) {
            nameView.setText(paramString);
        }
    }
}
