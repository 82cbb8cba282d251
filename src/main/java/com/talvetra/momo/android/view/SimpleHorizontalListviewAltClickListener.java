/*
 * Secondary click listener for one row of the horizontal list: the row view and position are fixed
 * at construction and reported with the clicked view to dispatchItemClickAlt.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class SimpleHorizontalListviewAltClickListener implements View.OnClickListener {
  private final SimpleHorizontalListview listview;
  private final View itemView;
  private final int position;

  SimpleHorizontalListviewAltClickListener(SimpleHorizontalListview listview, View itemView, int position) {
    this.listview = listview;
    this.itemView = itemView;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    listview.dispatchItemClickAlt(itemView, position, view);
  }
}
