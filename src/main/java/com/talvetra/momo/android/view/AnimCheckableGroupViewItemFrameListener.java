/*
 * Animator update listener bound to one checkable item; each frame hands the item and its running
 * animator to the item's static scale updater.
 */
package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;

final class AnimCheckableGroupViewItemFrameListener implements ValueAnimator.AnimatorUpdateListener {
  private final AnimCheckableGroupView.CheckableItem item;

  AnimCheckableGroupViewItemFrameListener(AnimCheckableGroupView.CheckableItem item) {
    this.item = item;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    AnimCheckableGroupView.CheckableItem.updateScale(item, animation);
  }
}
