/*
 * Animator update listener routing each frame's animator to onLikeScaleUpdate on the held like
 * button, separate from the icon scale handler.
 */
package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;

final class MomentLikeButtonScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final MomentLikeButton button;

  MomentLikeButtonScaleUpdateListener(MomentLikeButton button) {
    this.button = button;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    button.onLikeScaleUpdate(animation);
  }
}
