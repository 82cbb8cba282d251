package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.android.router.momo.model.UserInfo;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.util.AgeDisplayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user badge row: gender/age pill, official label, VIP label, grade bands and tag icons. */
@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

    /** A user as the app hands one to the badge row. */
    static class User implements UserInfo {
        String sex = "F";
        int age = 25;
        boolean official;
        int growthLevel;
        boolean vip;
        String[] tagIcons;

        public String getSex() { return sex; }
        public int getAge() { return age; }
        public boolean isOfficial() { return official; }
        public String getRelation() { return "both"; }
        public boolean showRelation() { return true; }
        public int getGrowthLevel() { return growthLevel; }
        public String getConstellation() { return "Leo"; }
        public String getSpecialIndustryName() { return "IT"; }
        public String[] getTagIcons() { return tagIcons; }
        public boolean isMomoVip() { return vip; }
        public boolean isSvip() { return false; }
        public boolean isMomoYearVip() { return false; }
        public boolean isYearSvip() { return false; }
        public int getVipActivityLevel() { return 3; }
        public int getSvipActivityLevel() { return 0; }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void contactRowShowsGenderAgeGradeBandAndVip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BadgeView badge = new BadgeView(activity);
        User user = new User();
        user.growthLevel = 45;
        user.vip = true;
        badge.setContactUser(user);
        assertEquals(View.VISIBLE, badge.getGenderLayout().getVisibility());
        assertEquals("25", text(badge, R.id.badge_tv_age));
        assertEquals(R.drawable.bg_gender_female, shadowOf(badge.getGenderLayout().getBackground()).getCreatedFromResId());
        assertEquals("Lv.45", text(badge, R.id.badge_tv_grade));
        assertEquals(R.drawable.round_usergrade_level5,
                shadowOf(badge.findViewById(R.id.badge_tv_grade).getBackground()).getCreatedFromResId());
        assertEquals("VIP3", text(badge, R.id.pic_iv_vip));
        assertEquals(null, badge.findViewById(R.id.badge_tv_industry));

        badge.setIndustryUser(user);
        assertEquals("IT", text(badge, R.id.badge_tv_industry));
        user.growthLevel = 0;
        badge.setGradeOnly(user);
        assertEquals(View.GONE, badge.findViewById(R.id.badge_tv_grade).getVisibility());
        assertEquals(View.GONE, badge.findViewById(R.id.pic_iv_vip).getVisibility());
    }

    @Test
    public void officialAccountAndHiddenFemaleAge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BadgeView badge = new BadgeView(activity);
        User official = new User();
        official.official = true;
        badge.setGender(official);
        assertEquals(activity.getString(R.string.str_officail_account), text(badge, R.id.badge_tv_age));

        KV.put(AgeDisplayHelper.KEY_HIDE_FEMALE_AGE, true);
        badge.setGender(new User());
        assertEquals(View.GONE, badge.findViewById(R.id.badge_tv_age).getVisibility());
        User man = new User();
        man.sex = "m";
        badge.setGender(man);
        assertEquals(View.VISIBLE, badge.findViewById(R.id.badge_tv_age).getVisibility());
    }

    @Test
    public void tagIconsAreLimitedAndTakeTheirImageAspect() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File icon = new File(activity.getCacheDir(), "tag.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BadgeView badge = new BadgeView(activity);
        activity.setContentView(badge);
        User user = new User();
        user.tagIcons = new String[]{icon.getAbsolutePath(), icon.getAbsolutePath(), icon.getAbsolutePath()};
        badge.setUserWithTags(user, 2);
        ViewGroup tags = badge.findViewById(R.id.layout_other_label);
        assertEquals(2, tags.getChildCount());
        int size = DensityUtils.dpToPx(12);
        assertEquals(size, tags.getChildAt(0).getLayoutParams().width);
        for (int i = 0; i < 300 && tags.getChildAt(0).getLayoutParams().width == size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size * 2, tags.getChildAt(0).getLayoutParams().width);
    }
}
