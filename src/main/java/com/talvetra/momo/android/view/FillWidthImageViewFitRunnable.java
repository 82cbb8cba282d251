/*
 * Runnable deferring applyFitWidth on the held image view until it is executed rather than when it
 * is created.
 */
package com.talvetra.momo.android.view;

final class FillWidthImageViewFitRunnable implements Runnable {
  private final FillWidthImageView view;

  FillWidthImageViewFitRunnable(FillWidthImageView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    view.applyFitWidth();
  }
}
