package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Slide switch, title bar, rounded containers and the sky-and-city surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchAndBarsTest {

    private static MotionEvent ev(int action, float x) {
        return MotionEvent.obtain(0, 0, action, x, 20, 0);
    }

    @Test
    public void switchTogglesOnTapAndSlidesToTheCheckedEnd() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoSwitchButton button = new MomoSwitchButton(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msb_switch_width, "100px")
                .addAttribute(R.attr.msb_switch_height, "40px")
                .addAttribute(R.attr.msb_slider_padding, "10px").build());
        Recorder.draw(button, 100, 40);
        assertEquals(60f, button.getMaxSliderX(), 0f);
        assertEquals(0f, button.getSliderX(), 0f);
        button.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20));
        button.onTouchEvent(ev(MotionEvent.ACTION_UP, 20));
        assertTrue(button.isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60f, button.getSliderX(), 0.1f);

        button.setEnabled(false);
        assertTrue(button.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20)));
        button.onTouchEvent(ev(MotionEvent.ACTION_UP, 20));
        assertTrue(button.isChecked());
    }

    private static MomoSwitchButton laidOutSwitch(Activity a) {
        MomoSwitchButton button = new MomoSwitchButton(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msb_switch_width, "100px")
                .addAttribute(R.attr.msb_switch_height, "40px")
                .addAttribute(R.attr.msb_slider_padding, "10px").build());
        Recorder.draw(button, 100, 40);
        return button;
    }

    @Test
    public void slowTapWithATinyWobbleOnTheNearHalfStillToggles() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoSwitchButton button = laidOutSwitch(a);
        button.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 40));
        Thread.sleep(100);
        button.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 41));
        button.onTouchEvent(ev(MotionEvent.ACTION_UP, 41));
        assertTrue(button.isChecked());
    }

    @Test
    public void aTapLeavesAClickableSwitchClickable() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoSwitchButton button = laidOutSwitch(a);
        button.setClickable(true);
        button.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20));
        button.onTouchEvent(ev(MotionEvent.ACTION_UP, 20));
        assertTrue(button.isClickable());
    }

    @Test
    public void aCancelledDragSendsTheSliderBack() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoSwitchButton button = laidOutSwitch(a);
        button.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20));
        Thread.sleep(100);
        button.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 60));
        assertEquals(40f, button.getSliderX(), 0f);
        button.onTouchEvent(ev(MotionEvent.ACTION_CANCEL, 60));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, button.getSliderX(), 0.1f);
        assertFalse(button.isChecked());
    }

    @Test
    public void checkingWithoutAnimationStopsARunningSlide() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoSwitchButton button = laidOutSwitch(a);
        button.setChecked(true);
        button.setChecked(false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, button.getSliderX(), 0f);
    }

    @Test
    public void popupActionBarHidesBlankTitles() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PopupActionBar bar = new PopupActionBar(a);
        TextView title = bar.findViewById(R.id.actionbar_tv_title);
        TextView subtitle = bar.findViewById(R.id.actionbar_tv_subtitle);
        bar.setTitleText("Photos");
        bar.setSubTitleText("12");
        assertEquals("Photos", title.getText().toString());
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        bar.setTitleText("  ");
        bar.setSubTitleText("");
        assertEquals(View.INVISIBLE, title.getVisibility());
        assertEquals(View.GONE, subtitle.getVisibility());
    }

    private static Bitmap render(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(out));
        return out;
    }

    @Test
    public void roundCornerViewsClipTheirCornersAndDrawTheBorder() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RoundCornerFrameLayout frame = new RoundCornerFrameLayout(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "20px").build());
        View child = new View(a);
        child.setBackgroundColor(Color.RED);
        frame.addView(child, 100, 60);
        Bitmap out = render(frame, 100, 60);
        assertEquals(0, Color.alpha(out.getPixel(1, 1)));
        assertEquals(Color.RED, out.getPixel(50, 30));

        RoundCornerLinearLayout linear = new RoundCornerLinearLayout(a);
        View red = new View(a);
        red.setBackgroundColor(Color.RED);
        linear.addView(red, 100, 60);
        linear.setCornerRadii(0, 20, 0, 0);
        linear.setBorderWidth(4);
        linear.setBorderColor(Color.BLUE);
        out = render(linear, 100, 60);
        assertEquals(0, Color.alpha(out.getPixel(98, 1)));
        assertEquals(Color.RED, out.getPixel(1 + 4, 1 + 4));
        assertEquals(Color.BLUE, out.getPixel(50, 1));

        RoundCornerImageView image = new RoundCornerImageView(a);
        image.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.RED));
        image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        image.setCornerRadius(30);
        out = render(image, 60, 60);
        assertEquals(0, Color.alpha(out.getPixel(2, 2)));
        assertEquals(Color.RED, out.getPixel(30, 30));
    }

    @Test
    public void romaAnimationLoadsItsStripOnSurfaceCreatedAndStopsOnRelease() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RomaAnimarionView roma = new RomaAnimarionView(a);
        List<String> seen = new CopyOnWriteArrayList<>();
        roma.setStatusListener(new RomaAnimarionView.StatusListener() {
            public void onPrepare() { seen.add("prepare"); }
            public void onLoadResult(boolean ready) { seen.add("loaded " + ready); }
        });
        SurfaceHolder holder = roma.getHolder();
        roma.surfaceCreated(holder);
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(List.of("prepare", "loaded true"), seen);
        roma.release();
    }
}
