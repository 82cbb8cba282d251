package com.talvetra.momo.feed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * A panel that the user pulls down to close: once its scroll view is at the top, a downward drag
 * longer than the top height closes it (a shorter one springs back).
 */
public class BaseScrollSwitchView extends FrameLayout {

    public enum Status {
        OPEN, CLOSE, NONE
    }

    public enum REASON {
        TOUCH, CODE
    }

    private Status status = Status.NONE;
    private ScrollSwitchListener listener;
    private ScrollView scrollView;
    private int topHeight;
    private boolean followFinger;
    private float downY;
    private final int touchSlop;

    public BaseScrollSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /** true: the panel follows the finger while it is pulled. */
    public void setUserPaddingScroll(boolean followFinger) {
        this.followFinger = followFinger;
    }

    public void setOnViewListener(ScrollSwitchListener listener) {
        this.listener = listener;
    }

    /** Sets the status quietly. */
    public void setStatus(Status status) {
        this.status = status;
    }

    /** notify: the listener hears the change (reason CODE). */
    public void changeStatus(Status status, boolean notify) {
        change(status, REASON.CODE, notify);
    }

    private void change(Status status, REASON reason, boolean notify) {
        this.status = status;
        setTranslationY(0);
        if (notify && listener != null) {
            listener.onStatusChanged(reason, status);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && status == Status.OPEN && ev.getY() - downY > touchSlop
                && (scrollView == null || !scrollView.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = Math.max(0, ev.getY() - downY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (followFinger) {
                    setTranslationY(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (status == Status.OPEN && pulled > topHeight) {
                    change(Status.CLOSE, REASON.TOUCH, true);
                } else {
                    setTranslationY(0);
                }
                return true;
            default:
                setTranslationY(0);
                return true;
        }
    }
}
