/*
 * Click listener that passes the held input view and the clicked view to
 * ResizableEmoteInputView.closePanel.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class ResizableEmoteInputViewClickListener implements View.OnClickListener {
  private final ResizableEmoteInputView view;

  ResizableEmoteInputViewClickListener(ResizableEmoteInputView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    ResizableEmoteInputView.closePanel(view, v);
  }
}
