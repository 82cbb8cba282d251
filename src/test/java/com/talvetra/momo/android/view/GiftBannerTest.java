package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvetra.momo.gift.bean.GiftBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import android.os.Looper;
import android.view.View;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.framework.utils.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** Gift banner plates: NormalGiftView sizes and dresses its AdvancedGiftBackground per anim type. */
@RunWith(RobolectricTestRunner.class)
public class GiftBannerTest {

    private static int backgroundRes(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void plateSizeAndBackgroundFollowAnimType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NormalGiftView banner = new NormalGiftView(activity);
        AdvancedGiftBackground plate = banner.findViewById(R.id.advanced_background);

        banner.setAnimType(NormalGiftView.ANIM_TYPE.NORMAL);
        assertEquals(DensityUtils.dpToPx(245f), plate.getLayoutParams().width);
        assertEquals(DensityUtils.dpToPx(48f), plate.getLayoutParams().height);
        assertEquals(R.drawable.gift_normal_background, backgroundRes(plate));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.gift).getVisibility());

        banner.setAnimType(NormalGiftView.ANIM_TYPE.ADVANCED);
        assertEquals(DensityUtils.dpToPx(253f), plate.getLayoutParams().width);
        assertEquals(R.drawable.gift_advanced_background, backgroundRes(plate));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.super_gift).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.gift).getVisibility());
        assertEquals(3000 + 1600 + 1500, banner.getAnimTime());
    }

    @Test
    public void superTypesRunTheirFrameAnimationOverTheirBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NormalGiftView banner = new NormalGiftView(activity);
        AdvancedGiftBackground plate = banner.findViewById(R.id.advanced_background);
        banner.setChatGiftBackground(true);
        banner.setAnimType(NormalGiftView.ANIM_TYPE.SUPER_RICH);
        assertEquals(DensityUtils.dpToPx(274f), plate.getLayoutParams().width);
        assertEquals(R.drawable.bg_gift_super_advance_top, backgroundRes(plate));

        banner.setChatGiftBackground(false);
        banner.setAnimType(NormalGiftView.ANIM_TYPE.SUPER_ADVANCED);
        assertEquals(R.drawable.gift_super_background, backgroundRes(plate));
        activity.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.findViewById(R.id.chat_gift_crown_layout).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.chat_gift_ship_layout).getVisibility());
        banner.stopAnimations();
    }

    @Test
    public void chatBannerNeedsAnimTypeFirstAndGetsABottomPlateAboveType1() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BitmapDrawable gift = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        AdvanceGiftView plain = new AdvanceGiftView(activity);
        assertThrows(IllegalStateException.class, () -> plain.setGiftDrawable(gift));
        plain.setAnimType(NormalGiftView.ANIM_TYPE.NORMAL);
        plain.setGiftDrawable(gift);
        assertNull(plain.findViewById(R.id.bottom_plate_icon));
        assertEquals(gift, ((ImageView) plain.findViewById(R.id.gift)).getDrawable());

        AdvanceGiftView rich = new AdvanceGiftView(activity);
        rich.setLeftMargin(20);
        rich.setAnimType(NormalGiftView.ANIM_TYPE.SUPER_RICH);
        NormalGiftView top = rich.findViewById(R.id.top_plate);
        assertEquals(DensityUtils.getScreenWidth() - DensityUtils.dpToPx(235f) - 20 - DensityUtils.dpToPx(50f),
                top.getPaddingRight());
        rich.setGiftDrawable(gift);
        assertNotNull(((GiftImageView) rich.findViewById(R.id.bottom_plate_icon)).getDrawable());
        assertEquals(View.VISIBLE, top.getSuperGiftView().getVisibility());
    }

    @Test
    public void continuityPlateTakesConfiguredOrDefaultBackgroundPerButtonCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvancedContinuityGiftBackground plate = new AdvancedContinuityGiftBackground(activity);
        plate.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
        GiftBean gift = new GiftBean();
        plate.setGiftStyle(2, gift);
        assertEquals(DensityUtils.dpToPx(245f), plate.getLayoutParams().width);
        assertEquals(DensityUtils.dpToPx(40f), plate.getLayoutParams().height);
        assertEquals(R.drawable.bg_gift_advance_top, backgroundRes(plate));
        plate.setGiftStyle(6, gift);
        assertEquals(R.drawable.gift_video_background, backgroundRes(plate));

        Map<Integer, Object> backgrounds = new HashMap<>();
        backgrounds.put(1, R.drawable.gift_super_background);
        File image = new File(activity.getCacheDir(), "plate.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(24, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        backgrounds.put(0, image.getAbsolutePath());
        gift.setBackgroundMap(backgrounds);
        plate.setGiftStyle(1, gift);
        assertEquals(R.drawable.gift_super_background, backgroundRes(plate));
        plate.setGiftStyle(0, gift);
        for (int i = 0; i < 300 && ((BitmapDrawable) plate.getBackground()).getBitmap().getWidth() != 24; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(24, ((BitmapDrawable) plate.getBackground()).getBitmap().getWidth());
    }
}
