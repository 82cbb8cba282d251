package com.talvetra.momo.voicechat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws a ripple behind its children: a circle of the ripple width that
 * spreads by the wave distance and fades from the start alpha to the end alpha, again and again.
 */
public class RippleRelativeLayout extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleColor;
    private float startAlpha = 1f;
    private float endAlpha;
    private int rippleWidth;
    private int waveDistance;
    private float progress;
    private ValueAnimator animator;
    private boolean rippleOnAttach;

    public RippleRelativeLayout(Context context) {
        this(context, null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        invalidate();
    }

    public void setStartAlpha(float alpha) {
        startAlpha = alpha;
    }

    public void setEndAlpha(float alpha) {
        endAlpha = alpha;
    }

    public void setRippleWith(int width) {
        rippleWidth = width;
    }

    public void setWaveDistance(int distance) {
        waveDistance = distance;
    }

    public boolean isRippling() {
        return animator != null;
    }

    /** Starts the ripple; repeat makes it run until stopRipple, else it runs once. */
    public void startRipple(boolean repeat) {
        stopRipple();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a run-once ripple ends by itself; a repeating one ends through stopRipple.
                if (!repeat && animator == animation) {
                    animator = null;
                    progress = 0;
                    invalidate();
                }
            }
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        rippleOnAttach = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rippleOnAttach) {
            startRipple(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        boolean infinite = animator != null && animator.getRepeatCount() == ValueAnimator.INFINITE;
        stopRipple();
        rippleOnAttach = infinite;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator != null) {
            paint.setColor(rippleColor);
            paint.setAlpha((int) (255 * (startAlpha + (endAlpha - startAlpha) * progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, rippleWidth / 2f + waveDistance * progress, paint);
        }
        super.onDraw(canvas);
    }
}
