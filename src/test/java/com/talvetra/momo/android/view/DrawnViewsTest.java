package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Views and drawables whose job is what they draw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawnViewsTest {

    @Test
    public void musicDiscIsASquareWithTwoRings() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MusicImageView disc = new MusicImageView(a);
        disc.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(57, disc.getMeasuredWidth());
        assertEquals(57, disc.getMeasuredHeight());
        assertEquals(0, Recorder.draw(disc, 80, 60).circles.size());
        disc.setImageDrawable(new ColorDrawable(Color.BLACK));
        Recorder c = Recorder.draw(disc, 80, 60);
        assertEquals(2, c.circles.size());
        assertEquals(29f, c.circles.get(1), 0.01f);
    }

    @Test
    public void musicDiscSpinsOnceStartedAndResumesAfterReattach() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        MusicImageView disc = new MusicImageView(a);
        disc.setImageDrawable(new ColorDrawable(Color.BLACK));
        disc.setNeedRestoreState(true);
        root.addView(disc);
        disc.startRotate();
        root.removeView(disc);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, disc.getRotation(), 0f);
        root.addView(disc);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(360f, disc.getRotation(), 0f);
    }

    @Test
    public void starViewPlacesSixStarsThatStartTwinkling() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        StarView stars = new StarView(a);
        a.setContentView(stars, new FrameLayout.LayoutParams(200, 100));
        Recorder c = Recorder.draw(stars, 200, 100);
        assertEquals(6, c.paths.size());
        // each star: its own shift, then the scale about its centre (two more shifts)
        assertTrue(c.shifts.get(0)[0] <= 6);
        assertTrue(c.shifts.get(15)[0] >= 200 - 13 - 6 - 6);
        assertEquals(0f, c.scales.get(0)[0], 0f);

        SingleStarDrawable star = new SingleStarDrawable(a.getTheme(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sgsd_width, "20px").addAttribute(R.attr.sgsd_height, "30px").build(), 0);
        assertEquals(new Rect(0, 0, 20, 30), star.getBounds());
        star.setScale(0.5f);
        Recorder one = new Recorder();
        star.draw(one);
        assertEquals(0.5f, one.scales.get(0)[0], 0f);
        assertEquals(10f, one.shifts.get(0)[0], 0f);
    }

    @Test
    public void profileHeaderDrawsVideoBadgeAndDimsWhilePressed() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileHeaderImageView photo = new ProfileHeaderImageView(a);
        photo.setImageDrawable(new ColorDrawable(Color.RED));
        assertEquals(0, Recorder.draw(photo, 100, 100).bitmaps.size());
        photo.setVideo(true);
        Rect badge = Recorder.draw(photo, 100, 100).bitmaps.get(0);
        assertEquals(5, badge.left);
        assertEquals(95, badge.bottom);
        photo.setClickable(true);
        photo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotNull(photo.getDrawable().getColorFilter());
        photo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(photo.getDrawable().getColorFilter());
    }

    @Test
    public void scaleCircleImageScalesAboutItsCentreAndClampsNegatives() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleCircleImageView image = new ScaleCircleImageView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sciv_scaleX, "0.5").build());
        float[] s = Recorder.draw(image, 100, 100).scales.get(0);
        assertEquals(0.5f, s[0], 0f);
        assertEquals(1f, s[1], 0f);
        image.setScale(-2f, 2f);
        s = Recorder.draw(image, 100, 100).scales.get(0);
        assertEquals(0f, s[0], 0f);
        assertEquals(2f, s[1], 0f);
    }

    @Test
    public void scrollAlwaysTextKeepsReportingFocus() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollAlwaysTextView text = new ScrollAlwaysTextView(a);
        assertTrue(text.isFocused());
        text.onWindowFocusChanged(false);
        assertTrue(text.isFocused());

        ScrollingTextView scrolling = new ScrollingTextView(a);
        assertEquals(1, scrolling.getMaxLines());
        assertEquals(android.text.TextUtils.TruncateAt.MARQUEE, scrolling.getEllipsize());
        scrolling.setEllipsize(null);
        scrolling.performClick();
        assertEquals(android.text.TextUtils.TruncateAt.MARQUEE, scrolling.getEllipsize());
        assertTrue(scrolling.isFocused());
    }

    @Test
    public void arrowShapesComputeTheirPoints() {
        StarShapeDrawable star = new StarShapeDrawable();
        star.setArrowWidth(10);
        star.setArrowHeight(30);
        star.setBounds(0, 0, 100, 50);
        assertEquals(5, star.points.length);
        assertEquals(new android.graphics.Point(30, 25), star.points[3]);
        assertEquals(new android.graphics.Point(0, 30), star.points[2]);

        StrokeArrowDrawable arrow = new StrokeArrowDrawable();
        arrow.setStrokeWidth(4);
        arrow.setArrowHeight(20);
        arrow.setBounds(0, 0, 40, 60);
        assertEquals(3, arrow.points.length);
        assertEquals(new android.graphics.Point(20, 30), arrow.points[2]);
        assertEquals(Paint.Style.STROKE, arrow.paint.getStyle());
        assertEquals(4f, arrow.paint.getStrokeWidth(), 0f);
    }

    @Test
    public void translateImageSlidesItsDrawable() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TranslateImageView view = new TranslateImageView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tiv_drawable, "@drawable/ic_password_mark")
                .addAttribute(R.attr.tiv_width, "20px").addAttribute(R.attr.tiv_height, "20px").build());
        view.setTranslateRange(100);
        view.setTranslateFraction(0.5f);
        assertEquals(50f, Recorder.draw(view, 200, 40).shifts.get(0)[0], 0f);
    }

    @Test
    public void roundRelativeLayoutMasksItsChildrenToACircle() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RoundRelativeLayout round = new RoundRelativeLayout(a);
        View child = new View(a);
        child.setBackgroundColor(Color.RED);
        round.addView(child, 100, 60);
        Recorder c = Recorder.draw(round, 100, 60);
        android.graphics.Bitmap mask = c.images.get(c.images.size() - 1);
        assertEquals(0, Color.alpha(mask.getPixel(2, 2)));
        assertEquals(255, Color.alpha(mask.getPixel(50, 30)));
        assertEquals(0, Color.alpha(mask.getPixel(97, 57)));
        assertTrue(c.imageModes.get(c.images.size() - 1) instanceof android.graphics.PorterDuffXfermode);
    }
}
