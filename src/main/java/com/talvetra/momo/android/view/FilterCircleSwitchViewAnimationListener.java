/*
 * Animator update listener that hands each frame's animator to onAnimationUpdate on the held
 * switch view, doing no processing of its own.
 */
package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;

final class FilterCircleSwitchViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  private final FilterCircleSwitchView view;

  FilterCircleSwitchViewAnimationListener(FilterCircleSwitchView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    view.onAnimationUpdate(animation);
  }
}
