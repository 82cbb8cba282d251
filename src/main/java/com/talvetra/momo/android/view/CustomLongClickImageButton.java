/*
 * An image button that replaces the platform's long-press detection with its own timer while a
 * long-click listener is set. Platform long-clickable is kept off; ACTION_DOWN posts a
 * LongPressTask that calls performLongClick after 100 ms. Lifting, cancelling or sliding beyond
 * the bounds plus touch slop removes the pending task. Without a listener, touch events go
 * straight to ImageButton.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

import com.cosmos.mdlog.MDLog;

public class CustomLongClickImageButton extends ImageButton{

    /**
     * Tracks whether the finger is still down inside the area, so a move leaving the area cancels
     * only once.
     */
    private final static int STATE_PRESSED = 1;
    private final static int STATE_NONE = 2;

    private boolean hasLongClickListener = false;
    private int pressState = STATE_NONE ;
    /**
     * The single pending long-press runnable; null when none is scheduled.
     */
    private Runnable pendingLongPress = null;

    private int touchSlop;

    public CustomLongClickImageButton(Context context) {
        super(context);
        init();
    }

    public CustomLongClickImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomLongClickImageButton(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLongClickable(false);
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
        MDLog.i("momo", "!!!!!!!!!!!!!!1touchSlop=" + touchSlop);
    }

    /**
     * Bounds are widened by slop on every side: with a 100 px width and slop 8, x passes from -8
     * up to but not including 108.
     */
    private boolean isTouchInside(float x, float y, float slop) {
        return x >= -slop && y >= -slop && x < ((getRight() - getLeft()) + slop) && y < ((getBottom() - getTop()) + slop);
    }

    /**
     * Besides the platform's own cancel, this removes this class's posted task so a cancelled
     * press cannot fire later.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        removeCallbacks(pendingLongPress);
        pendingLongPress = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.hasLongClickListener) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressState = STATE_PRESSED;
                // A press that arrives while a task is still pending first drops the older task so
                // only one can fire.
                if (pendingLongPress != null) {
                    cancelLongPress();
                }
                final LongPressTask newLongTask = new LongPressTask();
                pendingLongPress = newLongTask;
                postDelayed(pendingLongPress, 100);
                break;

            case MotionEvent.ACTION_MOVE:
                // Once the finger leaves the slop area the press ends and true is returned, so
                // super never receives this move.
                if (!isTouchInside((int)event.getX(), (int)event.getY(), touchSlop) && pressState == STATE_PRESSED) {
                    // 用户手指滑出区域，取消点击
                    cancelLongPress();
                    pressState = STATE_NONE;
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                cancelLongPress();
                pressState = STATE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                pressState = STATE_NONE;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * View.setOnLongClickListener turns long-clickable on, so it is turned off again here to stop
     * the platform's long press firing alongside the custom timer.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        hasLongClickListener = (l != null);
        setLongClickable(false);
    }

    /**
     * An inner class, so run calls performLongClick on this button.
     */
    class LongPressTask implements Runnable {
        @Override
        public void run() {
            performLongClick();
        }
    }

}
