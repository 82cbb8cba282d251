package com.talvetra.momo.android.view.scrolllayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages through its children, one child a page of its own size, vertically (0, by scrollY) or
 * horizontally (1, by scrollX). A drag moves the pages and a release snaps to the nearest one, or
 * to the next in a fling's direction. A ScrollEffect, when set, draws each child itself. A
 * ChildResolver makes the pages endless: on settling on the last page it is asked for the child
 * after it (resolveFirst), which is appended while the first child goes; on the first page, for
 * the child before it (resolveLast). The ChildStateListener hears which child became the current
 * page (STATE_CURRENT) and which left it (STATE_IDLE).
 */
public class ScrollLayout extends ViewGroup {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_CURRENT = 1;

    private int orientation = HORIZONTAL;
    private ScrollEffect scrollEffect;
    private ChildResolver<View> childResolver;
    private ChildStateListener childStateListener;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downPos;
    private float lastPos;
    private boolean dragging;
    private int currentPage;
    private View currentChild;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setScrollEffect(ScrollEffect scrollEffect) {
        this.scrollEffect = scrollEffect;
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public void setChildResolver(ChildResolver<? extends View> childResolver) {
        this.childResolver = (ChildResolver<View>) childResolver;
    }

    public void setChildStateListener(ChildStateListener childStateListener) {
        this.childStateListener = childStateListener;
    }

    public int getChildWdith() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getChildHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int pageSize() {
        return orientation == VERTICAL ? getChildHeight() : getChildWdith();
    }

    private int scrollPos() {
        return orientation == VERTICAL ? getScrollY() : getScrollX();
    }

    private void scrollToPos(int pos) {
        if (orientation == VERTICAL) {
            scrollTo(0, pos);
        } else {
            scrollTo(pos, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getChildWdith();
        int height = getChildHeight();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (orientation == HORIZONTAL ? i * width : 0);
            int top = getPaddingTop() + (orientation == VERTICAL ? i * height : 0);
            getChildAt(i).layout(left, top, left + width, top + height);
        }
        if (changed && scroller.isFinished()) {
            scrollToPos(currentPage * pageSize());
        }
        if (currentChild == null && getChildCount() > 0) {
            setCurrent(currentPage);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (scrollEffect == null) {
            super.dispatchDraw(canvas);
            return;
        }
        long drawingTime = getDrawingTime();
        for (int i = 0; i < getChildCount(); i++) {
            scrollEffect.transformChild(this, getChildAt(i), canvas, orientation, i, drawingTime);
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /** Scrolls smoothly to the page, kept within the children. */
    public void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int delta = page * pageSize() - scrollPos();
        if (orientation == VERTICAL) {
            scroller.startScroll(getScrollX(), getScrollY(), 0, delta, Math.min(600, Math.abs(delta) * 2 + 1));
        } else {
            scroller.startScroll(getScrollX(), getScrollY(), delta, 0, Math.min(600, Math.abs(delta) * 2 + 1));
        }
        currentPage = page;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                onPageSettled();
            }
        }
    }

    private void onPageSettled() {
        if (childResolver != null && getChildCount() > 1) {
            if (currentPage == getChildCount() - 1) {
                View next = childResolver.resolveFirst(this, getChildAt(getChildCount() - 1));
                if (next != null) {
                    removeView(getChildAt(0));
                    if (next.getParent() != null) {
                        removeView(next);
                    }
                    addView(next);
                    currentPage--;
                    scrollToPos(scrollPos() - pageSize());
                }
            } else if (currentPage == 0) {
                View previous = childResolver.resolveLast(this, getChildAt(0));
                if (previous != null) {
                    removeView(getChildAt(getChildCount() - 1));
                    if (previous.getParent() != null) {
                        removeView(previous);
                    }
                    addView(previous, 0);
                    currentPage++;
                    scrollToPos(scrollPos() + pageSize());
                }
            }
        }
        setCurrent(currentPage);
    }

    private void setCurrent(int page) {
        View child = getChildAt(page);
        if (child == currentChild) {
            return;
        }
        View old = currentChild;
        currentChild = child;
        if (childStateListener != null) {
            if (old != null) {
                childStateListener.onChildStateChanged(old, STATE_IDLE);
            }
            if (child != null) {
                childStateListener.onChildStateChanged(child, STATE_CURRENT);
            }
        }
    }

    private float pos(MotionEvent event) {
        return orientation == VERTICAL ? event.getY() : event.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = lastPos = pos(event);
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(pos(event) - downPos) > touchSlop) {
                    dragging = true;
                    lastPos = pos(event);
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downPos = lastPos = pos(event);
                break;
            case MotionEvent.ACTION_MOVE: {
                float delta = lastPos - pos(event);
                lastPos = pos(event);
                scrollToPos(scrollPos() + (int) delta);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = orientation == VERTICAL ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
                int size = Math.max(1, pageSize());
                int page = (scrollPos() + size / 2) / size;
                if (velocity > minFlingVelocity && page >= currentPage) {
                    page = currentPage - 1;
                } else if (velocity < -minFlingVelocity && page <= currentPage) {
                    page = currentPage + 1;
                }
                snapToPage(page);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            }
        }
        return true;
    }
}
