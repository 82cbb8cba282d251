/*
 * Animator update listener that passes each frame's animator to the like button's onFillUpdate,
 * keeping the fill animation apart from the icon, scale and text handlers.
 */
package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;

final class MomentLikeButtonFillUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final MomentLikeButton button;

  MomentLikeButtonFillUpdateListener(MomentLikeButton button) {
    this.button = button;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    button.onFillUpdate(animation);
  }
}
