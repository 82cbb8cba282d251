package com.talvetra.momo.android.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvetra.android.module.giftplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The super-gift Lottie effect: the asset and image folder chosen by the anim type. */
@RunWith(RobolectricTestRunner.class)
public class ContinuityGiftViewTest {

    private static void waitForComposition(LottieAnimationView lottie) throws InterruptedException {
        for (int i = 0; i < 200 && lottie.getComposition() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void crownLoadsItsJsonWithItsImageFolderAndReleaseDropsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContinuityGiftView gift = new ContinuityGiftView(activity);
        gift.setAnimType(2);
        gift.playAnimation();
        LottieAnimationView lottie = gift.findViewById(R.id.iv_frame);
        assertEquals(View.VISIBLE, gift.findViewById(R.id.chat_gift_ship_layout).getVisibility());
        assertEquals("super_gift/imgs", lottie.getImageAssetsFolder());
        waitForComposition(lottie);
        assertNotNull(lottie.getComposition());
        assertEquals(100, lottie.getComposition().getBounds().width());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(1f, gift.findViewById(R.id.imgview).getScaleX(), 0.01f);

        gift.release();
        assertNull(lottie.getDrawable());
    }

    @Test
    public void releaseRightAfterPlayStartsNoPulseLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContinuityGiftView gift = new ContinuityGiftView(activity);
        gift.setAnimType(2);
        gift.playAnimation();
        gift.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, gift.findViewById(R.id.imgview).getAlpha(), 0.01f);
    }

    @Test
    public void unknownTypePlaysNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContinuityGiftView gift = new ContinuityGiftView(activity);
        gift.setAnimType(5);
        gift.playAnimation();
        assertEquals(View.GONE, gift.findViewById(R.id.chat_gift_ship_layout).getVisibility());
    }
}
