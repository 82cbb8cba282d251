package com.talvetra.momo.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talvetra.momo.android.view.animation.ElasticInterpolator;
import com.talvetra.momo.android.view.animation.PulseAnimation;
import com.talvetra.momo.android.view.animation.SoftElasticInterpolator;
import com.talvetra.momo.android.view.drawable.ColorShapeDrawable;
import com.talvetra.momo.android.view.edittext.CursorControlEditText;
import com.talvetra.momo.android.view.edittext.UnderLineText;
import com.talvetra.momo.android.view.photoview.TouchGestureDetector;
import com.talvetra.momo.android.view.redpoint.RedPointView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmallViewPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void elasticInterpolatorsRiseThenSettleOnOne() {
        ElasticInterpolator elastic = new ElasticInterpolator();
        assertEquals(0f, elastic.getInterpolation(0f), 1e-6);
        assertEquals(0.5f, elastic.getInterpolation(0.08333f), 1e-3);
        assertEquals(1f, elastic.getInterpolation(1f), 1e-4);
        // the decaying sine overshoots right after the split point
        assertTrue(elastic.getInterpolation(0.16666f + 0.8333f * 0.125f) > 1.1f);
        // the gift views' (40, 30, 90) is a gentle curve: amplitude 1.18, frequency 1.5, damping 4.5
        SoftElasticInterpolator soft = new SoftElasticInterpolator(40f, 30f, 90f);
        float t = 0.16666f + 0.83334f / 6f;
        double expected = 0.02962f * 40 * Math.sin(2 * 1.5 * (1 / 6.0) * Math.PI) * Math.exp(-4.5 / 6) + 1;
        assertEquals(expected, soft.getInterpolation(t), 1e-3);
    }

    @Test
    public void pulseScalesTheViewAndReturnsToRest() {
        View view = new View(context);
        PulseAnimation pulse = new PulseAnimation();
        pulse.animate(view);
        pulse.start();
        assertEquals(600, pulse.getAnimatorSet().getDuration());
        // halfway the accelerate-decelerate curve is at the fourth keyframe (0.9)
        pulse.getAnimatorSet().pause();
        pulse.getAnimatorSet().setCurrentPlayTime(300);
        assertEquals(0.9f, view.getScaleX(), 1e-3);
        assertEquals(0.9f, view.getScaleY(), 1e-3);
        pulse.getAnimatorSet().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1f, view.getScaleX(), 1e-4);
        assertEquals(1f, view.getScaleY(), 1e-4);
    }

    @Test
    public void underLineTextHoldsItsTextAboveTheLine() {
        UnderLineText field = new UnderLineText(context);
        field.setText("hello");
        assertEquals("hello", field.getText().toString());
        assertSame(field.getEditeText().getText(), field.getText());
        assertNotNull(field.getUnderLine());
    }

    @Test
    public void cursorControlEditTextKeepsCursorAtEndAndDropsQuickSecondTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CursorControlEditText edit = new CursorControlEditText(context);
        edit.setText("abcdef");
        edit.setSelection(2);
        long now = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(6, edit.getSelectionStart());
        assertFalse(edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(edit.isLongClickable());
    }

    @Test
    public void redPointViewWithoutDrawablesDrawsNothing() {
        RedPointView view = new RedPointView(context);
        view.layout(0, 0, 20, 20);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        assertEquals("", canvas.calls.toString());
    }

    @Test
    public void gestureDetectorReportsDragsAfterSlopAndFlings() {
        final float[] drag = new float[2];
        final float[] fling = new float[3];
        TouchGestureDetector detector = TouchGestureDetector.create(context, new TouchGestureDetector.OnGestureListener() {
            public void onDrag(float dx, float dy) {
                drag[0] += dx;
                drag[1] += dy;
            }

            public void onFling(float startX, float startY, float vx, float vy) {
                fling[0] = startX;
                fling[1] = vx;
                fling[2]++;
            }

            public void onScale2(float scaleFactor, float focusX, float focusY) {
            }
        });
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        long t = 1000;
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 100 + slop / 2f, 100, 0));
        assertEquals(0f, drag[0], 0f);
        detector.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + slop + 10, 100, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + slop, 100, 0));
        assertEquals(100 + slop, drag[0], 0.01f);
        assertFalse(detector.isScaling());
        detector.onTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_UP, 300 + slop, 100, 0));
        assertEquals(1f, fling[2], 0f);
        assertEquals(300 + slop, fling[0], 0.01f);
        assertTrue(fling[1] < 0);
    }

    @Test
    public void colorShapeDrawableFillsCircleAndScalesAlpha() {
        ColorShapeDrawable drawable = new ColorShapeDrawable();
        drawable.setColor(Color.RED);
        drawable.setCircle(true);
        drawable.setCenter(10, 10);
        drawable.setRadius(5);
        RecordingCanvas canvas = new RecordingCanvas();
        drawable.draw(canvas);
        assertEquals("circle 10.0,10.0,5.0 #ffff0000;", canvas.calls.toString());
        drawable.setCircle(false);
        drawable.setBounds(0, 0, 8, 4);
        drawable.draw(canvas);
        assertTrue(canvas.calls.toString().endsWith("rect Rect(0, 0 - 8, 4) #ffff0000;"));
        drawable.setAlpha(128);
        assertEquals(128, drawable.getAlpha());
        Drawable copy = drawable.getConstantState().newDrawable();
        assertEquals(128, copy.getAlpha());
        drawable.setColor(Color.RED);
        assertEquals(255, drawable.getAlpha());
    }

    /** Writes down the shapes drawn on it (Robolectric's default graphics keep no pixels). */
    static class RecordingCanvas extends Canvas {
        final StringBuilder calls = new StringBuilder();

        @Override
        public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
            calls.append("circle ").append(cx).append(',').append(cy).append(',').append(radius)
                    .append(String.format(" #%08x;", paint.getColor()));
        }

        @Override
        public void drawRect(android.graphics.Rect r, android.graphics.Paint paint) {
            calls.append("rect ").append(r).append(String.format(" #%08x;", paint.getColor()));
        }
    }
}
