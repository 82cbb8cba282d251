/*
 * Lets the user drag the first child to the right to close it, using ViewDragHelper. A gesture is
 * handled only when its down event falls inside processRect, and a drag is captured only when the
 * finger has moved right and the callback allows it. While the child moves, the layout's black
 * background fades, reaching transparent at half the child's width. On release the child either
 * settles off to the right, after which onSlideClosed fires once, or snaps back to 0.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class HorizontalSlideLayout extends FrameLayout {

    private ViewDragHelper dragHelper;
    private boolean closeRequested;
    private boolean interceptingTouch = false;
    private SlideCallback callback;
    /**
     * The event last seen by onTouchEvent. It is handed to canStartSlide when a capture is
     * attempted.
     */
    private MotionEvent lastEvent;
    /**
     * While null, no gesture is ever intercepted, so the slide stays off until a rect is set.
     */
    private RectF processRect;
    private int touchDownX, lastTouchX;

    //手势滑动监听
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View view, int i) {
            // left is true when the finger has moved right of its down point, in lastTouchX minus
            // touchDownX. Capture also requires the first child and no settle in progress, so a
            // release animation cannot be grabbed again.
            boolean can = callback != null && callback.canStartSlide(lastEvent);
            boolean left = (lastTouchX - touchDownX) > 0;
            return can && left && indexOfChild(view) == 0
                    && dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The child can move right without limit here but never left of its start.
            if (left > 0) {
                return left;
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalLeft;
            // The threshold is a quarter of the width, and velocity is not used. Width 1080 gives
            // 270, so a release at 300 closes by settling to 1080 and a release at 200 returns to
            // 0.
            if (releasedChild.getLeft() > releasedChild.getWidth() / 4) {
                closeRequested = true;
                finalLeft = releasedChild.getWidth();
            } else {
                finalLeft = 0;
            }

            // settleCapturedViewAt returns true while movement remains, and postInvalidate starts
            // the computeScroll loop that carries it out.
            if (dragHelper.settleCapturedViewAt(finalLeft, 0)) {
                postInvalidate();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Offset is doubled relative to width and clamped to 0..1. For width 1000 and left 250
            // the ratio is 0.5, giving alpha (int)127.5 = 127. At 500 or more the background is
            // fully transparent.
            float ratio = (float) left / (float) changedView.getWidth() * 2;
            if (ratio < 0) {
                ratio = 0;
            }
            if (ratio > 1) {
                ratio = 1;
            }

            float invertRatio = 1.0f - ratio;
            setBackgroundColor(Color.argb((int) (255f * invertRatio), 0, 0, 0));

        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            if (callback != null) {
                callback.onDragStateChanged(state);
            }
        }
    };

    public HorizontalSlideLayout(Context context) {
        this(context, null);
    }

    public HorizontalSlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDragHelper();
    }

    private void initDragHelper() {
        // 0.75 is the sensitivity passed to ViewDragHelper.create.
        dragHelper = ViewDragHelper.create(this, .75f, dragCallback);
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances the settle one step and returns true while it is
        // unfinished. Once it stops, the close flag is cleared before the callback runs, so later
        // computeScroll calls do not report the close again.
        if (dragHelper.continueSettling(true)) {
            postInvalidate();
        } else {
            if (closeRequested) {
                closeRequested = false;
                if (callback != null) {
                    callback.onSlideClosed();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each down event decides, for the whole gesture, whether this layout handles it, and it
        // resets both x positions.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX(), y = event.getY();

            if (processRect != null && processRect.contains(x, y)) {
                interceptingTouch = true;
                touchDownX = (int) x;
                lastTouchX = touchDownX;
            } else {
                interceptingTouch = false;
            }
        }

        // Updating lastTouchX before shouldInterceptTouchEvent matters because that call may
        // invoke tryCaptureView, which reads the direction.
        if (interceptingTouch && event.getAction() == MotionEvent.ACTION_MOVE) {
            lastTouchX = (int) event.getX();
        }

        // Outside processRect this returns false, so children get the gesture untouched.
        return interceptingTouch ? dragHelper.shouldInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves gestures that began outside processRect to other handlers.
        if (!interceptingTouch) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // lastTouchX is reset on down and updated on moves, and tryCaptureView compares it to
            // touchDownX to tell the direction.
            lastTouchX = (int) event.getX();
        }

        // Stored before processTouchEvent so that canStartSlide, reached through tryCaptureView,
        // sees the current event.
        lastEvent = event;

        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setProcessRect(RectF rectF) {
        processRect = rectF;
    }

    public void setCallback(SlideCallback callback) {
        this.callback = callback;
    }

    public interface SlideCallback {
        boolean canStartSlide(MotionEvent event);

        void onSlideClosed();//滑动结束的时候触发

        void onDragStateChanged(int state);
    }
}
