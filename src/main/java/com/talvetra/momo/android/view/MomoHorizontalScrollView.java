package com.talvetra.momo.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Derives idle, touch-scroll and fling states from scroll changes and touches by polling scrollX
 * after movement.
 */
public class MomoHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {

        void onScrollStateChanged(MomoHorizontalScrollView scrollView, int newState);

        void onScrolled(MomoHorizontalScrollView scrollView, boolean userScrolled, int newx, int newy, int oldx, int olddy);

    }

    private static final int MSG_SCROLL_CHECK = 0x01;

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    private static final int SCROLL_STATE_FLING = 2;

    private boolean userDragging;
    private int scrollState;

    private OnScrollListener scrollListener;

    public MomoHorizontalScrollView(Context context) {
        super(context);
        userDragging = false;
        scrollState = 0;
    }

    public MomoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        userDragging = false;
        scrollState = 0;
    }

    public MomoHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        userDragging = false;
        scrollState = 0;
    }

    /**
     * Runs on the main looper. Idle is reported only when no finger is down and scrollX is
     * unchanged between two consecutive checks.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper(),
            new Callback() {

                private int lastPosition = Integer.MIN_VALUE;

                public boolean handleMessage(Message message) {
                    if (message.what == MSG_SCROLL_CHECK) {
                        int currentPosition = getScrollX();
                        if (!userDragging && lastPosition == currentPosition) {
                            // scroll has stopped
                            lastPosition = Integer.MIN_VALUE;
                            // The sentinel reset makes the next stop detection take two fresh
                            // samples.
                            setScrollState(SCROLL_STATE_IDLE);

                        } else {
                            lastPosition = currentPosition;
                            scheduleScrollCheck();
                        }
                        return true;
                    }
                    return false;
                }
            });

    /**
     * Schedules a check for stopped scrolling after a short delay. The
     * scroll state tracking is driven by these check messages.
     */
    private void scheduleScrollCheck() {
        // Keeps at most one check queued. Every scroll change pushes it back, so idle comes no
        // sooner than 80 ms after the last movement, usually 160 ms.
        scrollHandler.removeMessages(MSG_SCROLL_CHECK);
        scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_CHECK, 80);
    }

    /**
     * The listener hears only actual state transitions.
     */
    private void setScrollState(int newState) {
        if (scrollState != newState) {
            scrollState = newState;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    /**
     * A touch down marks the start of a possible user drag and turns on
     * the "user scroll" flag.
     */
    private void trackTouchDown(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            userDragging = true;
        }
    }

    /**
     * if the user touched (and possibly dragged) but then stopped without
     * changing anything, this is not a scroll, so the scroller should be
     * checked to see if it has stopped.  If we didn't do this here, then
     * a tap would never turn off the "user still scrolling" flag, and a
     * tap could only start a scroll that would never finish.
     */
    private void trackTouchUp(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            userDragging = false;
            scheduleScrollCheck();
        }
    }

    /**
     * Down, up and cancel are tracked here so they are seen even when a child goes on to consume
     * the gesture.
     */
    public boolean onInterceptTouchEvent (MotionEvent ev) {
        trackTouchDown(ev);
        trackTouchUp(ev);
        return super.onInterceptTouchEvent(ev);
    }

    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Movement without a finger down is a fling, whose end is found by the scheduled checks.
        if (userDragging) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(SCROLL_STATE_FLING);
            scheduleScrollCheck();
        }
        if (null != scrollListener) {
            scrollListener.onScrolled(this, userDragging, left, top, oldLeft, oldTop);
        }
    }

    /**
     * Clearing the drag flag on up or cancel lets a tap end in idle instead of staying in
     * touch-scroll.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        trackTouchUp(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
}
