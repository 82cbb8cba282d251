/*
 * A ViewPager that advances banner pages on a timer and sets page-transition duration through a
 * custom Scroller. A Handler posts message 1 to itself, first 3700 ms after startAutoScroll and
 * then every 3500 ms, while autoScroll is true and the adapter has at least two pages. Touch input
 * pauses the cycle: a press clears pending messages, and release or cancel restarts it.
 */
package com.talvetra.momo.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If any condition fails, no new message is posted and the cycle stops until
            // startAutoScroll runs again.
            if (autoScroll && getAdapter() != null && getAdapter().getCount() >= 2) {
                int item = getCurrentItem() + 1;
                int count = getAdapter().getCount();
                // Wrapping example: with 4 pages on page 3, item becomes 4, which is not below 4,
                // so it resets to 0 with duration 0. The jump back is then instant instead of
                // animating across every page.
                if (item >= count) {
                    item = 0;
                    setSpeed(0);
                } else {
                    setSpeed(500);
                }
                setCurrentItem(item);
                // The scroller reads its duration when a scroll starts, so restoring 500 after
                // setCurrentItem keeps later swipes animated.
                setSpeed(500);
                scrollHandler.sendEmptyMessageDelayed(1, 3500);
            }
        }
    };
    private boolean autoScroll = true;
    private SpeedScroller speedScroller;

    public BannerViewPager(Context context) {
        super(context);
        initScroller();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * If the reflective swap fails, the exception is swallowed and ViewPager keeps its own
     * scroller, so setSpeed then has no visible effect.
     */
    private void initScroller() {
        speedScroller = new SpeedScroller(getContext(), new AccelerateInterpolator());
        try {
            // 反射替换ViewPager的Scroller以控制滑动时长
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(BannerViewPager.this, speedScroller);
            speedScroller.setDuration(300);
        } catch (Exception e) {

        }
    }

    public void startAutoScroll() {
        // Clearing first keeps repeated calls from stacking several timers.
        scrollHandler.removeCallbacksAndMessages(null);
        scrollHandler.sendEmptyMessageDelayed(1, 3700);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                autoScroll = false;
                scrollHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
                autoScroll = true;
                startAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                autoScroll = true;
                startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE only blocks ticks and falls through to the default break; a later UP or
                // CANCEL re-enables them.
                autoScroll = false;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping queued messages on detach stops the handler from paging a view that is off
        // screen.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setSpeed(int duration) {
        speedScroller.setDuration(duration);
    }

    /**
     * Both startScroll overloads use the stored duration, ignoring any duration ViewPager passes
     * in.
     */
    private static class SpeedScroller extends Scroller {
        private int duration = 300;

        SpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setDuration(int t) {
            duration = t;
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

    }
}
