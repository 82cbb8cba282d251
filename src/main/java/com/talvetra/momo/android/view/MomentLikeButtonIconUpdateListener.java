/*
 * Animator update listener that routes each frame's animator to the like button's
 * onIconScaleUpdate, the handler for the icon scale animation.
 */
package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;

final class MomentLikeButtonIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final MomentLikeButton button;

  MomentLikeButtonIconUpdateListener(MomentLikeButton button) {
    this.button = button;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    button.onIconScaleUpdate(animation);
  }
}
