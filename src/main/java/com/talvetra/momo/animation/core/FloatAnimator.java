package com.talvetra.momo.animation.core;

import android.animation.ValueAnimator;

import com.talvetra.momo.anim.core.BaseAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * Tweens a float through the given values; each frame goes to the TweenUpdateListeners.
 */
public class FloatAnimator extends BaseAnim {
    private final List<TweenUpdateListener> updateListeners = new ArrayList<>();

    public FloatAnimator() {
        animator.setFloatValues(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (TweenUpdateListener l : new ArrayList<>(updateListeners)) {
                    l.onAnimationUpdate(FloatAnimator.this);
                }
            }
        });
    }

    public static FloatAnimator ofFloat(float... values) {
        FloatAnimator animator = new FloatAnimator();
        animator.setFloatValues(values);
        return animator;
    }

    public void setFloatValues(float... values) {
        animator.setFloatValues(values);
    }

    public void addUpdateListener(TweenUpdateListener listener) {
        if (listener != null) {
            updateListeners.add(listener);
        }
    }

    public void removeAllUpdateListeners() {
        updateListeners.clear();
    }

    /** The current value, a Float. */
    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    public Object getValue() {
        return getAnimatedValue();
    }

    public interface TweenUpdateListener {
        void onAnimationUpdate(FloatAnimator animator);
    }
}
