/*
 * Runnable that calls onRefreshStop on the held list view when executed, the counterpart of the
 * refresh-start runnable.
 */
package com.talvetra.momo.android.view;

final class MomoRefreshListViewStopRunnable implements Runnable {
  private final MomoRefreshListView view;

  MomoRefreshListViewStopRunnable(MomoRefreshListView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    view.onRefreshStop();
  }
}
