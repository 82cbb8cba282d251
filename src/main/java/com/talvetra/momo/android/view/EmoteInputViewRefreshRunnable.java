/*
 * Runnable that passes the held view to EmoteInputView.refreshGrid whenever it is executed.
 */
package com.talvetra.momo.android.view;

final class EmoteInputViewRefreshRunnable implements Runnable {
  private final EmoteInputView view;

  EmoteInputViewRefreshRunnable(EmoteInputView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    EmoteInputView.refreshGrid(view);
  }
}
