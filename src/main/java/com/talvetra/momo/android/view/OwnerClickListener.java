/*
 * Click listener that forwards the clicked view to the held CancelableView's onOwnerClick.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class OwnerClickListener implements View.OnClickListener {
  private final CancelableView owner;

  OwnerClickListener(CancelableView owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.onOwnerClick(view);
  }
}
