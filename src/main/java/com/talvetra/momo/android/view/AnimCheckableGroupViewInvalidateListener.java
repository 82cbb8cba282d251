/*
 * Relays item invalidation requests to a static group helper, passing the boolean flag unchanged
 * so that helper decides whether the group view redraws.
 */
package com.talvetra.momo.android.view;

final class AnimCheckableGroupViewInvalidateListener implements AnimCheckableGroupView.InvalidateListener {
  private final AnimCheckableGroupView view;

  AnimCheckableGroupViewInvalidateListener(AnimCheckableGroupView view) {
    this.view = view;
  }

  @Override
  public final void needInvalidate(boolean needInvalidate) {
    AnimCheckableGroupView.invalidateIfNeeded(view, needInvalidate);
  }
}
