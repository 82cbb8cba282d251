package com.talvetra.momo.anim.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.talvetra.momo.animation.core.AnimationEvents;

/**
 * A tween run by the platform's ValueAnimator on the main thread's frames; its start, end, cancel
 * and repeat go to the AnimationEvents callbacks.
 */
public abstract class BaseAnim extends AnimationEvents {
    protected final ValueAnimator animator = new ValueAnimator();

    protected BaseAnim() {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatch(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dispatch(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dispatch(2);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                dispatch(3);
            }
        });
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setStartDelay(long startDelay) {
        animator.setStartDelay(startDelay);
    }

    public void setRepeatCount(int repeatCount) {
        animator.setRepeatCount(repeatCount);
    }

    public void setRepeatMode(int repeatMode) {
        animator.setRepeatMode(repeatMode);
    }

    /** null means linear. */
    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public void end() {
        animator.end();
    }

    public void pause() {
        animator.pause();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }
}
