/*
 * Pairs a group view with one item and, on each check callback, hands the group, that stored item,
 * the newly checked item and the cancel flag to the group's static updater.
 */
package com.talvetra.momo.android.view;

/**
 * 监听items的选中变化
 */
final class AnimCheckableGroupViewCheckedListener implements AnimCheckableGroupView.OnItemCheckedListener {
  private final AnimCheckableGroupView view;
  private final AnimCheckableGroupView.CheckableItem item;

  AnimCheckableGroupViewCheckedListener(AnimCheckableGroupView view, AnimCheckableGroupView.CheckableItem item) {
    this.view = view;
    this.item = item;
  }

  @Override
  public final void onChecked(AnimCheckableGroupView.CheckableItem newItem, boolean cancel) {
    AnimCheckableGroupView.updateCheckedItem(view,
        item, newItem, cancel);
  }
}
