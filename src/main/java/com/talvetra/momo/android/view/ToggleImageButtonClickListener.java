/*
 * Click listener forwarding each click on the held toggle button to its handleClick method with
 * the clicked view.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class ToggleImageButtonClickListener implements View.OnClickListener {
  private final ToggleImageButton button;

  ToggleImageButtonClickListener(ToggleImageButton button) {
    this.button = button;
  }

  @Override
  public final void onClick(View view) {
    button.handleClick(view);
  }
}
