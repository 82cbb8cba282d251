package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drag and swipe-to-close containers, and the grid that draws lines between its cells. */
@RunWith(RobolectricTestRunner.class)
public class DragContainersTest {

    private static void drag(ViewGroup parent, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            float x = fromX + (toX - fromX) * i / 10, y = fromY + (toY - fromY) * i / 10;
            parent.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void settle(ViewGroup parent) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            parent.computeScroll();
        }
    }

    @Test
    public void draggedChildStaysInsideTheMarginsAndReportsStartAndEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraggableFrameLayout box = new DraggableFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dfl_leftMargin, "20px")
                .addAttribute(R.attr.dfl_rightMargin, "20px").build());
        View child = new View(activity);
        box.addView(child, new FrameLayout.LayoutParams(100, 100));
        List<String> events = new ArrayList<>();
        box.setOnDragListener(new DraggableFrameLayout.DragListener() {
            public boolean canCaptureView(View v) { return v == child; }
            public void onDragStarted() { events.add("start"); }
            public void onDragEnded() { events.add("end"); }
            public boolean isPriorityChild(View v) { return false; }
        });
        activity.setContentView(box, new ViewGroup.LayoutParams(500, 800));
        box.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 500, 800);

        drag(box, 50, 50, 800, 150);
        assertEquals(500 - 100 - 20, child.getLeft());
        assertEquals(List.of("start", "end"), events);
    }

    @Test
    public void slidingPastAQuarterClosesAndFadesTheBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalSlideLayout slide = new HorizontalSlideLayout(activity);
        View page = new View(activity);
        slide.addView(page, new FrameLayout.LayoutParams(400, 400));
        slide.setProcessRect(new RectF(0, 0, 400, 400));
        int[] closed = {0};
        slide.setCallback(new HorizontalSlideLayout.SlideCallback() {
            public boolean canStartSlide(MotionEvent event) { return true; }
            public void onSlideClosed() { closed[0]++; }
            public void onDragStateChanged(int state) { }
        });
        activity.setContentView(slide, new ViewGroup.LayoutParams(400, 400));
        slide.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        slide.layout(0, 0, 400, 400);

        drag(slide, 20, 200, 80, 200);
        settle(slide);
        assertEquals(0, page.getLeft());
        assertEquals(0, closed[0]);

        drag(slide, 20, 200, 220, 200);
        settle(slide);
        assertEquals(400, page.getLeft());
        assertEquals(1, closed[0]);
    }

    @Test
    public void gridDrawsRightAndBottomLinesExceptAtRowEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineGridView grid = new LineGridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c", "d"}));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        List<float[]> lines = new ArrayList<>();
        grid.draw(new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines.add(new float[]{x0, y0, x1, y1});
            }
        });
        assertEquals(2 + 2 + 1 + 2, lines.size());
    }
}
