package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The like animation button, the arrow button and the arrow drawables' index-read attributes. */
@RunWith(RobolectricTestRunner.class)
public class LikeAndArrowButtonsTest {

    static class CountingDrawable extends ColorDrawable {
        int draws;

        @Override
        public void draw(Canvas canvas) {
            draws++;
        }
    }

    private static void measure(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Test
    public void likeAnimationEndsOnTheLikedIconAndHideEndsGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LikeAnimButton button = new LikeAnimButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lab_ring_max_radiu, "40px").build());
        CountingDrawable normal = new CountingDrawable();
        CountingDrawable liked = new CountingDrawable();
        button.setNormalDrawable(normal);
        button.setLikedDrawable(liked);
        assertEquals(40f, button.getRingMaxRadius(), 0f);
        activity.setContentView(button);
        measure(button, 100, 100);

        button.draw(new Canvas());
        assertEquals(1, normal.draws);
        button.setLiked(true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.draw(new Canvas());
        assertEquals(1, liked.draws);

        button.setLiked(false, true);
        button.draw(new Canvas());
        assertEquals(2, normal.draws);

        button.startHideAnimation();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            button.draw(new Canvas());
        }
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void likeStateSetBeforeMeasureIsAppliedAtMeasure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LikeAnimButton button = new LikeAnimButton(activity);
        CountingDrawable liked = new CountingDrawable();
        button.setNormalDrawable(new CountingDrawable());
        button.setLikedDrawable(liked);
        button.setLiked(true, true);
        measure(button, 60, 60);
        button.draw(new Canvas());
        assertEquals(1, liked.draws);
    }

    @Test
    public void arrowDrawableReadsWidthAndHeightByIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarShapeDrawable star = new StarShapeDrawable(activity.getTheme(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.arrowDrawableWidth, "7px")
                .addAttribute(R.attr.arrowDrawableHeight, "3px").build(), 0, 0);
        assertEquals(7, star.arrowWidth);
        assertEquals(3, star.arrowHeight);
        android.util.Property<AbstractArrowDrawable, Integer> translateX = AbstractArrowDrawable.translateXProperty;
        translateX.set(star, 12);
        assertEquals(12, star.getOffsetX());
    }

    @Test
    public void arrowButtonTakesItsSizeFromAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrowAnimButton arrow = new ArrowAnimButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.viewWidth, "120px")
                .addAttribute(R.attr.viewHeight, "80px")
                .addAttribute(R.attr.topArrowWidth, "30px").build());
        arrow.measure(0, 0);
        assertEquals(120, arrow.getMeasuredWidth());
        assertEquals(80, arrow.getMeasuredHeight());
        assertEquals(30, arrow.getTopArrowWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void arrowButtonWithoutPaddingDrawsItsDisc() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrowAnimButton arrow = new ArrowAnimButton(activity);
        arrow.measure(0, 0);
        Bitmap out = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        arrow.draw(new Canvas(out));
        assertEquals(Color.WHITE, out.getPixel(45, 45));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void arrowButtonShrinksItsDiscWhenRightAndBottomPaddingGrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrowAnimButton arrow = new ArrowAnimButton(activity);
        arrow.measure(0, 0);
        arrow.setPadding(0, 0, 40, 40);
        arrow.measure(0, 0);
        Bitmap out = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        arrow.draw(new Canvas(out));
        assertEquals(Color.WHITE, out.getPixel(25, 25));
        assertEquals(Color.TRANSPARENT, out.getPixel(45, 45));
    }
}
