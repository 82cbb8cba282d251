package com.talvetra.momo.group.audio;

import android.animation.Animator;

/** An animator listener that hears nothing unless a subclass overrides the callbacks it needs. */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
