/*
 * Animator update listener that passes each frame's animator to the like button's onTextUpdate,
 * the handler for the text animation.
 */
package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;

final class MomentLikeButtonTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final MomentLikeButton button;

  MomentLikeButtonTextUpdateListener(MomentLikeButton button) {
    this.button = button;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    button.onTextUpdate(animation);
  }
}
