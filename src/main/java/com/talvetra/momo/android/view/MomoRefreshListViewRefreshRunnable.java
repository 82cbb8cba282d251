/*
 * Runnable that calls onRefreshStart on the held list view when executed, paired with a stop
 * counterpart.
 */
package com.talvetra.momo.android.view;

final class MomoRefreshListViewRefreshRunnable implements Runnable {
  private final MomoRefreshListView view;

  MomoRefreshListViewRefreshRunnable(MomoRefreshListView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    view.onRefreshStart();
  }
}
