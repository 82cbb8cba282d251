/*
 * Runnable that, when executed, passes the held banner to BannerView.slideAndScheduleNext.
 */
package com.talvetra.momo.android.view;

final class BannerViewLoopRunnable implements Runnable {
  private final BannerView banner;

  BannerViewLoopRunnable(BannerView banner) {
    this.banner = banner;
  }

  @Override
  public final void run() {
    BannerView.slideAndScheduleNext(banner);
  }
}
