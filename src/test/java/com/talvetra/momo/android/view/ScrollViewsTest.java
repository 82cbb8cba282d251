package com.talvetra.momo.android.view;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scrollers that report or gate their scrolling, the full-height list and the square box. */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewsTest {

    private static MotionEvent ev(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private static View block(Activity a, int w, int h) {
        View child = new View(a);
        child.setMinimumWidth(w);
        child.setMinimumHeight(h);
        child.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        return child;
    }

    @Test
    public void horizontalScrollerReportsFlingThenIdleAndTouchScroll() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoHorizontalScrollView scroller = new MomoHorizontalScrollView(a);
        scroller.addView(block(a, 1000, 50));
        layout(scroller, 100, 50);
        List<String> seen = new ArrayList<>();
        scroller.setOnScrollListener(new MomoHorizontalScrollView.OnScrollListener() {
            public void onScrollStateChanged(MomoHorizontalScrollView v, int state) { seen.add("state " + state); }
            public void onScrolled(MomoHorizontalScrollView v, boolean user, int x, int y, int ox, int oy) {
                seen.add("scrolled " + user + " " + x);
            }
        });
        scroller.scrollTo(50, 0);
        assertEquals(List.of("state 2", "scrolled false 50"), seen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("state 0", seen.get(2));

        scroller.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 10));
        scroller.scrollTo(80, 0);
        assertEquals(List.of("state 1", "scrolled true 80"), seen.subList(3, 5));
        scroller.onTouchEvent(ev(MotionEvent.ACTION_UP, 50, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("state 0", seen.get(seen.size() - 1));
    }

    @Test
    public void scrollViewsGateInterception() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoScrollView momo = new MomoScrollView(a);
        momo.addView(block(a, 100, 1000));
        layout(momo, 100, 200);
        momo.setScrollEnabled(false);
        momo.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 190));
        assertFalse(momo.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 100)));
        momo.setScrollEnabled(true);
        momo.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 190));
        assertTrue(momo.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 100)));

        PagerScrollView pager = new PagerScrollView(a, Robolectric.buildAttributeSet().build());
        pager.addView(block(a, 100, 1000));
        layout(pager, 100, 200);
        pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 190));
        assertTrue(pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 5, 100)));
        // a sideways step locks it out until the finger is lifted
        assertFalse(pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 95)));
        assertFalse(pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 10)));
        pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_UP, 300, 10));
        // the detector sees each gesture from its down, so a mostly sideways drag is not taken
        pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 190));
        assertFalse(pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 200, 160)));
        pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_UP, 200, 160));
        pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 190));
        assertTrue(pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 60, 60)));
    }

    @Test
    public void scrollListViewLaysOutEveryItemAndDropsTouchesUntilClickable() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollListView list = new ScrollListView(a);
        list.setDividerHeight(0);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 20; }
            public Object getItem(int p) { return p; }
            public long getItemId(int p) { return p; }
            public View getView(int p, View convert, ViewGroup parent) {
                View v = new View(a);
                v.setMinimumHeight(30);
                return v;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(600, list.getMeasuredHeight());
        List<Integer> touches = new ArrayList<>();
        list.setOnTouchListener((v, e) -> touches.add(e.getAction()));
        list.setClickable(false);
        assertFalse(list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10)));
        assertTrue(touches.isEmpty());
        list.setClickable(true);
        assertTrue(list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10)));
        assertEquals(List.of(MotionEvent.ACTION_DOWN), touches);
    }

    @Test
    public void squareLayoutTakesItsWidthAsHeight() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SquareLayout square = new SquareLayout(a);
        square.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(120, square.getMeasuredHeight());
    }

    @Test
    public void overScrollViewPullsDampedAndTriggersPastTheThreshold() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        OverScrollView view = new OverScrollView(a);
        view.addView(block(a, 100, 50));
        view.onFinishInflate();
        assertTrue(view.getChildAt(0) instanceof OverScrollWarpLayout);
        layout(view, 100, 200);
        List<String> seen = new ArrayList<>();
        view.setOverScrollListener(new OverScrollView.OnOverScrollListener() {
            public void onBottomTrigger() { seen.add("bottom"); }
            public void onTopTrigger() { seen.add("top"); }
        });
        List<Integer> offsets = new ArrayList<>();
        view.setOverScrollTinyListener(new OverScrollView.OnOverScrollTinyListener() {
            public void onOffsetChanged(int step, int total) { offsets.add(total); }
            public void onTouchUp() { seen.add("up"); }
        });
        view.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 0));
        view.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 0));
        int y = 0;
        for (int i = 0; i < 3; i++) {
            y += 160;
            view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, y));
        }
        assertEquals(List.of(-20, -40, -60), offsets);
        view.onTouchEvent(ev(MotionEvent.ACTION_UP, 50, y));
        assertEquals(List.of("up"), seen);

        view.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 0));
        view.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 0));
        for (int i = 0; i < 7; i++) {
            view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 160 * (i + 1)));
        }
        view.onTouchEvent(ev(MotionEvent.ACTION_UP, 50, 1120));
        assertEquals(List.of("up", "up", "top"), seen);
    }
}
