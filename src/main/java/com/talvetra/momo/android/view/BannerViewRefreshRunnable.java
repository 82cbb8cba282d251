/*
 * Runnable that, when executed, passes the held banner to BannerView's static showCurrentItem.
 */
package com.talvetra.momo.android.view;

final class BannerViewRefreshRunnable implements Runnable {
  private final BannerView banner;

  BannerViewRefreshRunnable(BannerView banner) {
    this.banner = banner;
  }

  @Override
  public final void run() {
    BannerView.showCurrentItem(banner);
  }
}
