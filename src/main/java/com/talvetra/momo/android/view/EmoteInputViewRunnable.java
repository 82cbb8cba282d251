/*
 * Runnable that calls EmoteInputView.repeatDelete with the held view each time it is run.
 */
package com.talvetra.momo.android.view;

final class EmoteInputViewRunnable implements Runnable {
  private final EmoteInputView view;

  EmoteInputViewRunnable(EmoteInputView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    EmoteInputView.repeatDelete(view);
  }
}
