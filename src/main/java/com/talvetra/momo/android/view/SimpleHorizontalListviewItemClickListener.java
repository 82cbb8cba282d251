/*
 * Primary click listener for one row of the horizontal list, capturing the row view and position
 * at construction and passing them with the clicked view to dispatchItemClick.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class SimpleHorizontalListviewItemClickListener implements View.OnClickListener {
  private final SimpleHorizontalListview listview;
  private final View itemView;
  private final int position;

  SimpleHorizontalListviewItemClickListener(SimpleHorizontalListview listview, View itemView, int position) {
    this.listview = listview;
    this.itemView = itemView;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    listview.dispatchItemClick(itemView, position, view);
  }
}
