package com.talvetra.momo.anim.core;

import com.talvetra.momo.animation.core.AnimationEvents;

/**
 * An AnimationCallback whose events arrive as onAnimStart/onAnimEnd/onAnimCancel/onAnimRepeat;
 * override the ones needed.
 */
public abstract class AnimListenerAdapter implements AnimationEvents.AnimationCallback {
    public void onAnimStart(BaseAnim animator) {
    }

    public void onAnimEnd(BaseAnim animator) {
    }

    public void onAnimCancel(BaseAnim animator) {
    }

    public void onAnimRepeat(BaseAnim animator) {
    }

    @Override
    public final void onAnimationStart(AnimationEvents animator) {
        onAnimStart((BaseAnim) animator);
    }

    @Override
    public final void onAnimationEnd(AnimationEvents animator) {
        onAnimEnd((BaseAnim) animator);
    }

    @Override
    public final void onAnimationCancel(AnimationEvents animator) {
        onAnimCancel((BaseAnim) animator);
    }

    @Override
    public final void onAnimationRepeat(AnimationEvents animator) {
        onAnimRepeat((BaseAnim) animator);
    }
}
