/*
 * Click listener that stores one item id and reports it, along with the clicked view, to the
 * single-line view's notifyItemClick.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class SingleLineViewClickListener implements View.OnClickListener {
  private final SingleLineView view;
  private final int id;

  SingleLineViewClickListener(SingleLineView view, int id) {
    this.view = view;
    this.id = id;
  }

  @Override
  public final void onClick(View v) {
    view.notifyItemClick(id, v);
  }
}
