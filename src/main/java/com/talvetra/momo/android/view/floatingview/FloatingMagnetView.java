/*
 * Draggable FrameLayout that follows the finger, bounded vertically by the status bar and the
 * screen bottom, and glides to a screen edge on release. ACTION_DOWN records the start positions,
 * refreshes the screen bounds and stops any glide. ACTION_MOVE places the view relative to those
 * start values, and ACTION_UP starts PositionAnimator toward the edge chosen by shouldSnapLeft.
 * After each layout pass, the view re-clamps its vertical position. destroy() notifies the
 * listener and drops the layout hook and its pending tasks.
 */
package com.talvetra.momo.android.view.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;

public class FloatingMagnetView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    protected MagnetViewListener listener;
    protected PositionAnimator animator;
    private long downTime;
    protected int edgeX;
    /**
     * Vertical limits: minY is the status bar height, and the lowest allowed position is the
     * screen height minus the view height minus 130 px.
     */
    private int screenHeight, minY;
    private float downRawX, downRawY, downViewX, downViewY;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        animator = new PositionAnimator();
        minY = DensityUtils.getStatusBarHeight(getContext());
        setClickable(true);
        // Before layout, getWidth() is 0, so edgeX starts at the full screen width; it is
        // refreshed on each ACTION_DOWN.
        updateBounds();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void moveBy(float x, float y) {
        setX(getX() + x);
        setY(getY() + y);
    }

    private void dragTo(MotionEvent event) {
        // Positions are offsets from the touch-down state. For example, view y 500 and raw y 800
        // at down, with raw y 700 now, gives y 400. x is not clamped.
        float tmpX = downViewX + event.getRawX() - downRawX;
        float toX = tmpX;

        float tmpY = downViewY + event.getRawY() - downRawY;
        if (tmpY < minY) {
            tmpY = minY;
        }
        float toY = tmpY;
        // Bottom clamp: a 2000 px screen and a 200 px view give a largest allowed y of 1670.
        if (toY > screenHeight - getHeight() - 130) {
            toY = screenHeight - getHeight() - 130;
        }
        setX(toX);
        setY(toY);
    }

    private void recordDown(MotionEvent event) {
        downViewX = getX();
        downViewY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    private int getTaskTag() {
        // The same tag is used by the layout task in onGlobalLayout and by the cancel in
        // destroy().
        return hashCode();
    }

    private void snapToBounds() {
        if (getY() < minY) {
            setY(minY);
        } else {
            // Reads the screen height fresh, rather than using the cached screenHeight.
            float maxY = DensityUtils.getScreenHeight() - this.getHeight() - 130;
            if (getY() > maxY) {
                setY(maxY);
            }
        }
    }

    protected boolean isClick() {
        return (System.currentTimeMillis() - downTime) < 150;
    }

    public void destroy() {
        notifyRemove();
        MainThreadExecutor.cancelAllRunnables(getTaskTag());
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    protected void updateBounds() {
        edgeX = DensityUtils.getScreenWidth() - getWidth();
        screenHeight = DensityUtils.getScreenHeight();
    }

    public void snapToEdge() {
        // The destination is x 0 for the left edge, or edgeX (screen width minus view width) for
        // the right edge; y stays where it is.
        float destinationX = shouldSnapLeft() ? 0 : edgeX + 0;
        animator.animateTo(destinationX, getY());
    }

    /**
     * 左贴边, 垂直方向什么也不做, 保留原来的位置(y)
     *
     * @return 是否左贴边
     */
    protected boolean shouldSnapLeft() {
        // Always left here; subclasses can override this to choose the right edge.
        return true;
    }

    public void notifyRemove() {

        if (listener != null) {
            listener.onRemove(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Posted 10 ms later under this view's tag, so destroy() can cancel it.
        MainThreadExecutor.postDelayed(Integer.valueOf(getTaskTag()), new Runnable() {

            @Override
            public void run() {
                snapToBounds();
            }
        }, 10L);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Returns false here, as for every event below; EnFloatingView overrides this to claim the
        // gesture.
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                recordDown(event);
                // Refreshed on each press, so edgeX reflects the laid-out width.
                updateBounds();
                // 停止动画
                animator.cancel();
                break;

            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;

            case MotionEvent.ACTION_UP:
                snapToEdge();
                break;

            default:
                break;
        }
        return false;
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    protected class PositionAnimator implements Runnable {

        /**
         * Length of the glide in milliseconds.
         */
        private final long ANIMATION_DURATION = 400;
        private float targetX;
        private float targetY;

        private long startTime;

        private Handler handler = new Handler(Looper.getMainLooper());

        private void cancel() {
            handler.removeCallbacks(this);
        }

        void animateTo(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops once the view's root has no parent, so a removed view does not keep posting
            // frames.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            float duration = System.currentTimeMillis() - startTime;
            duration = duration / ANIMATION_DURATION;

            // Each frame moves the view by the fraction elapsed/400 of the remaining gap, so 100
            // ms in it moves a quarter. From 400 ms on, the factor is 1: the view lands on the
            // target and no further frame is posted.
            float amount = Math.min(1f, duration);
            moveBy((targetX - FloatingMagnetView.this.getX()) * amount,
                    (targetY - getY()) * amount);
            if (amount < 1f) {
                handler.post(this);
            }
        }
    }


}
