/*
 * Runnable that calls loadBitmaps on the held animation view when executed.
 */
package com.talvetra.momo.android.view;

final class RomaAnimarionViewRunnable implements Runnable {
  private final RomaAnimarionView view;

  RomaAnimarionViewRunnable(RomaAnimarionView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    view.loadBitmaps();
  }
}
