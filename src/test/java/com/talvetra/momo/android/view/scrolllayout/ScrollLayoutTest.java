package com.talvetra.momo.android.view.scrolllayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvetra.momo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes down which children the effect draws. */
    static class Box extends ScrollLayout {
        final List<Integer> drawn = new ArrayList<>();

        Box(Context context) {
            super(context);
        }

        @Override
        public boolean drawChild(Canvas canvas, View child, long drawingTime) {
            drawn.add(indexOfChild(child));
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    private Box box(int pages) {
        Box box = new Box(context);
        for (int i = 0; i < pages; i++) {
            box.addView(new View(context));
        }
        box.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 300, 200);
        return box;
    }

    private static AttributeSet degrees(String value) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.flrb_each_degree, value).build();
    }

    private static void settle(ScrollLayout layout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll();
    }

    @Test
    public void rotatingBoxDrawsOnlyTheFacesTurnedToTheViewer() {
        Box box = box(3);
        box.setScrollEffect(new FlipLikeRotateBox(context, degrees("60"), 0, 0));
        box.scrollTo(150, 0);
        box.draw(new Canvas());
        assertEquals(List.of(0, 1), box.drawn);

        // at 150 degrees a page the neighbour is turned away (past 90) and is not drawn
        box.drawn.clear();
        box.setScrollEffect(new FlipLikeRotateBox(context, degrees("150"), 0, 0));
        box.scrollTo(0, 0);
        box.draw(new Canvas());
        assertEquals(List.of(0), box.drawn);

        try {
            new FlipLikeRotateBox(context, degrees("180"), 0, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void flingTurnsToTheNextPageAndTellsTheStateListener() {
        Box box = box(3);
        final List<String> states = new ArrayList<>();
        box.setChildStateListener((child, state) -> states.add(box.indexOfChild(child) + ":" + state));
        long t = 1000;
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 140, 100, 0));
        settle(box);
        assertEquals(1, box.getCurrentPage());
        assertEquals(300, box.getScrollX());
        assertEquals(List.of("0:0", "1:1"), states);
    }

    @Test
    public void resolverMakesThePagesEndless() {
        Box box = box(3);
        final View fourth = new View(context);
        box.setChildResolver(new ChildResolver<View>() {
            public View resolveFirst(ScrollLayout view, View lastChild) {
                return fourth;
            }

            public View resolveLast(ScrollLayout view, View firstChild) {
                return null;
            }
        });
        View third = box.getChildAt(2);
        box.snapToPage(2);
        settle(box);
        assertEquals(3, box.getChildCount());
        assertSame(fourth, box.getChildAt(2));
        assertSame(third, box.getChildAt(1));
        assertEquals(1, box.getCurrentPage());
        assertEquals(300, box.getScrollX());
    }
}
