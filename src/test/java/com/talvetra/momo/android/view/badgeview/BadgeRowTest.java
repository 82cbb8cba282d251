package com.talvetra.momo.android.view.badgeview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.adaptive.AdaptiveLayout;
import com.talvetra.momo.android.view.label.VipLabel;
import com.talvetra.momo.feed.util.NearbyFeedConfig;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.bean.UserTag;
import com.talvetra.momo.util.AgeDisplayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BadgeRowTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A feed author as the feed hands it to the badge row. */
    static class Author implements BadgeInfo {
        boolean vip, svip, yearVip, yearSvip, pretty;
        int vipLevel, svipLevel;
        String sex = "F";
        int age = 23;
        String relation = "both";
        List<UserTag> tags;

        public boolean isMomoVip() { return vip; }
        public boolean isSvip() { return svip; }
        public boolean isMomoYearVip() { return yearVip; }
        public boolean isYearSvip() { return yearSvip; }
        public int getVipActivityLevel() { return vipLevel; }
        public int getSvipActivityLevel() { return svipLevel; }
        public String getBadgeText() { return sex; }
        public int getBadgeType() { return age; }
        public boolean isBadgeShown() { return false; }
        public List<UserTag> getTags() { return tags; }
        public String getIconUrl() { return relation; }
        public String getTitle() { return "3分钟前在线"; }
    }

    static class PrettyAuthor extends Author implements com.talvetra.android.router.momo.model.PrettyIdSvipUser {
        public boolean isPrettyIdSVip() { return pretty; }
    }

    private static int resOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void vipLabelShowsTierLevelAndIcon() {
        VipLabel label = new VipLabel(context);
        Author plain = new Author();
        label.setUser(plain);
        assertEquals(View.GONE, label.getVisibility());

        Author vip = new Author();
        vip.vip = true;
        vip.vipLevel = 3;
        label.setUser(vip);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("VIP3", label.getText().toString());
        assertEquals(R.drawable.bg_vip, resOf(label));
        assertNull(label.getCompoundDrawables()[0]);

        vip.yearVip = true;
        label.setUser(vip, 7, true);
        assertEquals(R.drawable.bg_vip_bigger, resOf(label));
        assertNotNull(label.getCompoundDrawables()[0]);
        assertEquals(7, label.getPaddingLeft());

        PrettyAuthor svip = new PrettyAuthor();
        svip.vip = true;
        svip.svip = true;
        svip.svipLevel = 5;
        svip.pretty = true;
        label.setUser(svip);
        assertEquals("SVIP5", label.getText().toString());
        assertEquals(R.drawable.bg_svip_prettyid, resOf(label));
        assertEquals(R.drawable.ic_year_svip_pretty_id,
                shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());
        svip.svipLevel = 0;
        svip.pretty = false;
        label.setUser(svip);
        assertEquals("SVIP", label.getText().toString());
        assertEquals(R.drawable.bg_svip, resOf(label));
    }

    @Test
    public void feedBadgeRowShowsAgeVipRelationAndTags() {
        FeedBadgeView row = new FeedBadgeView(context);
        Author author = new Author();
        author.vip = true;
        author.vipLevel = 2;
        author.tags = Arrays.asList(new UserTag("旅行", "#3BB371"), null, new UserTag("摄影", "#4DA6FF"));
        row.setBadgeInfo(author, true);
        row.setRecommendTag("同城");

        TextView age = row.findViewById(R.id.badge_tv_age);
        assertEquals("23", age.getText().toString());
        assertEquals(R.drawable.bg_gender_female, resOf(age));
        assertEquals("VIP2", ((TextView) row.findViewById(R.id.pic_iv_vip)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.pic_iv_relation).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.recommend_tag).getVisibility());
        // no keyword is set on the row yet, so the online time stays hidden
        assertEquals(View.GONE, row.findViewById(R.id.badge_tv_online_time).getVisibility());
        KV.put(NearbyFeedConfig.KEY_ONLINE_TIME, true);
        row.setKeyword("feed:nearby");
        row.setBadgeInfo(author, true);
        TextView online = row.findViewById(R.id.badge_tv_online_time);
        assertEquals(View.VISIBLE, online.getVisibility());
        assertEquals("3分钟前在线", online.getText().toString());
        AdaptiveLayout tags = row.findViewById(R.id.user_tag);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals("摄影", ((TextView) tags.getChildAt(2)).getText().toString());
        assertEquals(View.GONE, tags.getChildAt(1).getVisibility());

        KV.put(AgeDisplayHelper.KEY_HIDE_FEMALE_AGE, true);
        author.tags = null;
        row.setBadgeInfo(author, false);
        assertEquals("", age.getText().toString());
        assertEquals(View.GONE, tags.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pic_iv_relation).getVisibility());
    }

    @Test
    public void adaptiveLayoutLeavesOutItemsThatDoNotFit() {
        FeedBadgeView row = new FeedBadgeView(context);
        Author author = new Author();
        author.tags = Arrays.asList(new UserTag("one", "#111111"), new UserTag("two", "#222222"), new UserTag("three", "#333333"));
        row.setBadgeInfo(author, false);
        AdaptiveLayout tags = row.findViewById(R.id.user_tag);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tags.measure(width, width);
        int all = tags.getMeasuredWidth();
        tags.measure(View.MeasureSpec.makeMeasureSpec(all - 1, View.MeasureSpec.AT_MOST), width);
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
        assertTrue(tags.getChildAt(1).getWidth() > 0);
        assertEquals(0, tags.getChildAt(2).getWidth());
        assertTrue(tags.getMeasuredWidth() < all);
    }

    @Test
    public void nearbyOnlineRowShowsUsersGenderAgeAndVip() {
        NearbyOnlineBadgeView row = new NearbyOnlineBadgeView(context);
        User user = new User("1001");
        user.sex = "F";
        user.age = 22;
        user.vipLevel = 4;
        user.yearVip = true;
        row.setUser(user);
        TextView age = row.findViewById(R.id.badge_tv_age);
        assertEquals(View.VISIBLE, age.getVisibility());
        assertEquals("22", age.getText().toString());
        assertEquals(R.drawable.bg_gender_female, resOf(age));
        TextView vip = row.findViewById(R.id.pic_iv_vip);
        assertEquals("VIP4", vip.getText().toString());
        assertNotNull(vip.getCompoundDrawables()[0]);
        assertEquals(View.GONE, row.findViewById(R.id.badge_tv_qchat).getVisibility());

        user.official = true;
        user.vipLevel = 0;
        row.setUser(user);
        assertEquals(context.getString(R.string.str_officail_account), age.getText().toString());
        assertEquals(View.GONE, vip.getVisibility());
        user.sex = "";
        row.setUser(user);
        assertEquals(View.GONE, age.getVisibility());
    }
}
