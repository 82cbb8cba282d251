/*
 * Animator update listener bound to one checkable item; each frame passes the item and the
 * animator to the static progress updater rather than the scale one.
 */
package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;

final class AnimCheckableGroupViewItemUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final AnimCheckableGroupView.CheckableItem item;

  AnimCheckableGroupViewItemUpdateListener(AnimCheckableGroupView.CheckableItem item) {
    this.item = item;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    AnimCheckableGroupView.CheckableItem.updateProgress(item, animation);
  }
}
