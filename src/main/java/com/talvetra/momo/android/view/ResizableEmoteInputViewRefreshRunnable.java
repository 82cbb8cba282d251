/*
 * Runnable that passes the held view to ResizableEmoteInputView.showModels when executed, so the
 * display step can be posted.
 */
package com.talvetra.momo.android.view;

final class ResizableEmoteInputViewRefreshRunnable implements Runnable {
  private final ResizableEmoteInputView view;

  ResizableEmoteInputViewRefreshRunnable(ResizableEmoteInputView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    ResizableEmoteInputView.showModels(view);
  }
}
