/*
 * Renders the badge row under a feed entry: a gender and age pill, a VIP label, an online-time
 * text, a mutual-relation icon, a recommend tag and a wrapping list of user tags. setBadgeInfo
 * drives most of it from one BadgeInfo, calling one helper per widget in turn. setKeyword must be
 * called before setBadgeInfo, because the online-time helper reads the stored keyword while
 * binding. setRecommendTag is separate and can be called in any order. Every constructor inflates
 * the same layout, so the child views exist before any setter runs.
 */
package com.talvetra.momo.android.view.badgeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.android.momo.feed.R;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.android.view.adaptive.AdaptiveLayout;
import com.talvetra.momo.android.view.adaptive.TagItemFactory;
import com.talvetra.momo.android.view.label.VipLabel;
import com.talvetra.momo.feed.util.NearbyFeedConfig;
import com.talvetra.momo.util.AgeDisplayHelper;

import java.util.List;

public class FeedBadgeView extends LinearLayout {
    private TextView ageView, relationView, recommendTagView;
    private TextView onlineTimeView;
    private VipLabel vipLabel;
    private TagItemFactory userTagStyle;
    private AdaptiveLayout userTagLayout;
    /**
     * Feed source key; only the exact value "feed:nearby" lets the online-time text show.
     */
    private String keyword;

    public FeedBadgeView(Context context) {
        super(context);
        initViews();
    }

    public FeedBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        // Attaching to this LinearLayout puts the layout's children directly under this view, so
        // findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.badgeview_feed, this, true);
        vipLabel = (VipLabel) findViewById(R.id.pic_iv_vip);
        ageView = (TextView) findViewById(R.id.badge_tv_age);
        relationView = (TextView) findViewById(R.id.pic_iv_relation);
        onlineTimeView = (TextView) findViewById(R.id.badge_tv_online_time);
        recommendTagView = (TextView) findViewById(R.id.recommend_tag);

        userTagLayout = (AdaptiveLayout) findViewById(R.id.user_tag);
        // Built once here and reused by every setItems call in setUserTagView.
        userTagStyle = new TagItemFactory(8, DensityUtils.dpToPx(4.0F));
        userTagStyle.setEnabled(true);

    }

    /**
     * Despite the name, this shows the badge title in the online-time view. A null keyword, any
     * other keyword, the feature switched off or an empty title all hide it.
     */
    private void showDistance(BadgeInfo badge) {

        if (NearbyFeedConfig.INSTANCE.isOnlineTimeEnabled() && "feed:nearby".equals(StringUtils.nonNull(keyword))) {
            if (StringUtils.isEmpty(badge.getTitle())) {
                onlineTimeView.setVisibility(GONE);
            } else {
                onlineTimeView.setText(badge.getTitle());
                onlineTimeView.setVisibility(VISIBLE);
            }
        } else {
            onlineTimeView.setVisibility(GONE);
        }

    }

    /**
     * An official badge replaces the age with the official-account text and drops the gender icon.
     * Sex text other than F or M (case-insensitive) changes nothing, so a reused view keeps the
     * text and background from its previous binding.
     */
    private void showGender(BadgeInfo badge) {
        if (badge.isBadgeShown()) {
            ageView.setText(R.string.str_officail_account);
            ageView.setBackgroundResource(R.drawable.bg_gender_offical);
            ageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if ("F".equalsIgnoreCase(badge.getBadgeText())) {
            // Sets the age text and padding first; the icon and background for the gender are then
            // applied on top.
            showAge(badge);
            ageView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_user_famale, 0, 0, 0);
            ageView.setBackgroundResource(R.drawable.bg_gender_female);
        } else if ("M".equalsIgnoreCase(badge.getBadgeText())) {
            showAge(badge);
            ageView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_user_male, 0, 0, 0);
            ageView.setBackgroundResource(R.drawable.bg_gender_male);
        }
    }

    /**
     * The icon shows only when the caller allows it and the badge's icon URL is exactly "both";
     * every other case hides it.
     */
    private void showRelation(BadgeInfo badge, boolean isshow) {
        if (!isshow) {
            relationView.setVisibility(GONE);
        } else if ("both".equals(badge.getIconUrl())) {
            relationView.setVisibility(VISIBLE);
        } else {
            relationView.setVisibility(GONE);
        }

    }

    /**
     * For women whose age is hidden by config, the text is cleared and the icon padding set to 0
     * so the icon sits alone. Otherwise the badge type is shown as a number with 2dp between icon
     * and text.
     */
    private void showAge(BadgeInfo badge) {
        if (badge != null && !badge.isBadgeShown()) {
            if (AgeDisplayHelper.INSTANCE.isFemaleAgeHidden() && "F".equalsIgnoreCase(badge.getBadgeText())) {
                ageView.setText("");
                ageView.setCompoundDrawablePadding(DensityUtils.dpToPx(0.0f));
            } else {
                ageView.setText(String.valueOf(badge.getBadgeType()));
                ageView.setCompoundDrawablePadding(DensityUtils.dpToPx(2.0f));
            }

        }
    }

    private void showUser(BadgeInfo badge) {
        vipLabel.setUser(badge);
    }

    /**
     * A null or empty tag list hides the whole tag row instead of showing an empty layout.
     */
    private void setUserTagView(BadgeInfo badge) {
        List tags = badge.getTags();
        if (tags == null || tags.isEmpty()) {
            userTagLayout.setVisibility(GONE);
        } else {
            userTagLayout.setVisibility(VISIBLE);
            userTagLayout.setItems(tags, userTagStyle);
        }
    }

    /**
     * A null badge returns at once, leaving whatever the previous binding displayed.
     */
    public void setBadgeInfo(BadgeInfo badge, boolean isShowRelation) {
        if (badge == null) {
            return;
        }
        showGender(badge);
        showDistance(badge);
        showUser(badge);
        showRelation(badge, isShowRelation);
        setUserTagView(badge);
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRecommendTag(String tag) {
        if (StringUtils.isEmpty(tag)) {
            recommendTagView.setVisibility(GONE);
        } else {
            recommendTagView.setVisibility(VISIBLE);
            recommendTagView.setText(tag);
        }
    }
}
