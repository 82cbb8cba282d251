/*
 * Runnable that passes the held view to EmoteInputView.updateDeleteEnabled each time it is
 * executed.
 */
package com.talvetra.momo.android.view;

final class EmoteInputViewUpdateRunnable implements Runnable {
  private final EmoteInputView view;

  EmoteInputViewUpdateRunnable(EmoteInputView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    EmoteInputView.updateDeleteEnabled(view);
  }
}
