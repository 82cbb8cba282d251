/*
 * Runnable that passes the held banner to BannerView's static showNextItem each time it is
 * executed.
 */
package com.talvetra.momo.android.view;

final class BannerViewUpdateRunnable implements Runnable {
  private final BannerView banner;

  BannerViewUpdateRunnable(BannerView banner) {
    this.banner = banner;
  }

  @Override
  public final void run() {
    BannerView.showNextItem(banner);
  }
}
