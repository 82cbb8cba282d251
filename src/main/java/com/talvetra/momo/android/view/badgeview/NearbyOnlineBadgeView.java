/*
 * Shows a user's badge row in the nearby online list: a gender and age pill, a VIP label and a
 * rounded quick-chat pill. setUser is the entry point. It binds gender and VIP from the User and
 * then always hides the quick-chat pill, because it passes false to showQchat. The constructors
 * chain down to the three-argument one, so initViews runs exactly once per instance.
 */
package com.talvetra.momo.android.view.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.label.VipLabel;
import com.talvetra.momo.quickchat.single.helper.DrawableHelper;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.util.StringUtils;

public class NearbyOnlineBadgeView extends LinearLayout {
    private TextView qchatView;
    private TextView ageView;
    private VipLabel vipLabel;

    public NearbyOnlineBadgeView(Context context) {
        this(context, null);
    }

    public NearbyOnlineBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyOnlineBadgeView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.badgeview_nearby_online, this, true);
        vipLabel = (VipLabel) findViewById(R.id.pic_iv_vip);
        ageView = (TextView) findViewById(R.id.badge_tv_age);
        qchatView = (TextView) findViewById(R.id.badge_tv_qchat);
    }


    /**
     * Visibility depends only on whether sex is empty. An official account overrides the gender
     * styling. A sex other than F or M keeps the previous text and background.
     */
    private void showGender(User user) {
        if (StringUtils.isEmpty(user.getSex())) {
            ageView.setVisibility(GONE);
        } else {
            ageView.setVisibility(VISIBLE);
        }
        if (user.official) {
            ageView.setText(R.string.str_officail_account);
            ageView.setBackgroundResource(R.drawable.bg_gender_offical);
            ageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if ("F".equalsIgnoreCase(user.sex)) {
            // Concatenating with an empty string turns the age into its text form, for example 23
            // becomes "23".
            ageView.setText(user.age + "");
            ageView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_user_famale, 0, 0, 0);
            ageView.setBackgroundResource(R.drawable.bg_gender_female);
        } else if ("M".equalsIgnoreCase(user.sex)) {
            ageView.setText(user.age + "");
            ageView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_user_male, 0, 0, 0);
            ageView.setBackgroundResource(R.drawable.bg_gender_male);
        }
    }

    /**
     * When shown, the background is a 6dp-rounded shape in bgColor. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse. When hidden, content and color are
     * ignored, so the empty strings from setUser are never parsed.
     */
    private void showQchat(String content, String bgColor, boolean isshow) {
        if (isshow) {
            qchatView.setText(content);
            qchatView.setBackground(DrawableHelper.createRoundDrawable(Color.parseColor(bgColor),DensityUtils.dpToPx(6.0F)));
            qchatView.setVisibility(VISIBLE);
        } else {
            qchatView.setVisibility(GONE);

        }
    }


    private void showVip(User user) {
        vipLabel.setUser(user);
    }

    /**
     * A null user returns without touching the views.
     */
    public void setUser(User user) {
        if(user == null){
            return;
        }
        showGender(user);
        showVip(user);
        showQchat("", "", false);
    }
}
