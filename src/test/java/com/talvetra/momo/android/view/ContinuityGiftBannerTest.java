package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.android.module.giftplayer.R;
import com.talvetra.momo.gift.GiftPlayManager;
import com.talvetra.momo.gift.VideoEffectView;
import com.talvetra.momo.gift.bean.GiftBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Continuity gift banners: the top plate's slide and count pop, and the super-gift banner around it. */
@RunWith(RobolectricTestRunner.class)
public class ContinuityGiftBannerTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static GiftBean gift(Activity activity, int animType, int count) {
        GiftBean bean = new GiftBean();
        bean.setAnimType(animType);
        bean.setGiftCount(count);
        bean.setTitle("Ann");
        bean.setDesc("sends a rose");
        bean.setGiftDrawable(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        return bean;
    }

    private static <T extends View> T show(Activity activity, T view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(600, 300));
        activity.setContentView(root);
        return view;
    }

    @Test
    public void topPlateSlidesInPopsTheCountAndSlidesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NormalContinuityGiftView plate = show(activity, new NormalContinuityGiftView(activity));
        List<String> events = new ArrayList<>();
        plate.setStateListener(new NormalContinuityGiftView.StateListener() {
            public void onShowStart() { events.add("showStart"); }
            public void onShowEnd() { events.add("showEnd"); }
            public void onNumberEnd() { events.add("numberEnd"); }
            public void onHideEnd() { events.add("hideEnd"); }
        });
        GiftBean bean = gift(activity, 0, 3);
        plate.setGiftBeanAndSettingInfo(bean);
        plate.setAnimType(0, bean);
        assertEquals(View.INVISIBLE, plate.getVisibility());

        plate.setVisibilityDelayed(View.VISIBLE, true);
        idle(1500);
        assertTrue(plate.isPlaying());
        assertEquals(0f, plate.getTranslationX(), 1f);
        TextView number = plate.findViewById(R.id.numb);
        assertEquals("x3", number.getText().toString());
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("Ann", ((TextView) plate.findViewById(R.id.title)).getText().toString());
        assertEquals("[showStart, showEnd]", events.toString());

        GiftBean more = gift(activity, 0, 12);
        plate.bindGift(more);
        idle(400);
        assertEquals("x12", number.getText().toString());
        assertEquals("[showStart, showEnd, numberEnd]", events.toString());

        plate.hide(true);
        assertTrue(plate.isPending());
        idle(3000);
        assertEquals(View.GONE, plate.getVisibility());
        assertEquals(-600f, plate.getTranslationX(), 1f);
        assertFalse(plate.isPlaying());
        assertEquals("[showStart, showEnd, numberEnd, hideEnd]", events.toString());
    }

    @Test
    public void blurredAvatarLoadsFromItsAddress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NormalContinuityGiftView plate = show(activity, new NormalContinuityGiftView(activity));
        File file = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GiftBean bean = gift(activity, 1, 1);
        bean.setAvatarUrl(file.getAbsolutePath());
        bean.setBlurAvatar(true);
        plate.setGiftBeanAndSettingInfo(bean);
        ImageView avatar = plate.findViewById(R.id.avatar);
        for (int i = 0; i < 300 && !(avatar.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(avatar.getWidth(), ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void superGiftIconFliesIntoTheTopPlateThenTheBannerReportsItsShowEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvanceContinuityGiftView banner = show(activity, new AdvanceContinuityGiftView(activity));
        List<String> events = new ArrayList<>();
        banner.setAnimEndListener(recorder(events));
        GiftBean bean = gift(activity, 2, 1);
        bean.setShowSuperGift(true);

        assertThrows(IllegalStateException.class, () -> banner.setGiftDrawable(bean.getGiftDrawable()));
        banner.setGiftBean(bean);
        GiftImageView icon = banner.findViewById(R.id.bottom_plate_icon);
        assertTrue(icon.getDrawable() != null);
        banner.bindGift(10, bean);
        banner.start2();
        idle(1200);
        assertEquals("[showStart:Ann]", events.toString());
        View bottomPlate = (View) icon.getParent();
        assertEquals(View.VISIBLE, bottomPlate.getVisibility());
        assertEquals(1f, icon.getAlpha(), 0.01f);

        idle(5000);
        assertEquals(0f, icon.getAlpha(), 0.01f);
        assertNotEquals(0f, icon.getTranslationY(), 0.1f);
        assertEquals(View.GONE, bottomPlate.getVisibility());
        assertEquals("[showStart:Ann, showEnd:Ann]", events.toString());
    }

    @Test
    public void videoTypesPlayTheEffectAndEndAfterBothTheVideoAndTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvanceContinuityGiftView banner = show(activity, new AdvanceContinuityGiftView(activity));
        List<String> events = new ArrayList<>();
        banner.setAnimEndListener(recorder(events));
        GiftBean bean = gift(activity, 4, 2);
        bean.setSecondEffect("effects/burst.mp4", "burst");
        banner.setGiftBean(bean);
        banner.bindGift(10, bean);
        banner.showGift(bean);
        VideoEffectView video = (VideoEffectView) banner.getChildAt(banner.getChildCount() - 1);
        assertTrue(video.isPlaying());
        assertEquals("[]", events.toString());
        idle(400);
        assertFalse(video.isPlaying());
        assertEquals("[showEnd:Ann]", events.toString());

        GiftBean single = gift(activity, 5, 1);
        banner.setGiftBean(single);
        banner.start2();
        idle(50);
        assertFalse(banner.isPlaying());
        assertEquals("[showEnd:Ann, hideEnd:Ann]", events.toString());
    }

    private static GiftPlayManager.AnimEndListener recorder(List<String> events) {
        return new GiftPlayManager.AnimEndListener() {
            public void onGiftShowStart(GiftBean gift) { events.add("showStart:" + gift.getTitle()); }
            public void onGiftShowEnd(GiftBean gift) { events.add("showEnd:" + gift.getTitle()); }
            public void onGiftHideEnd(GiftBean gift) { events.add("hideEnd:" + gift.getTitle()); }
        };
    }
}
