/*
 * Runnable that hands the held banner to BannerView's static slideOutCurrentItem each time it
 * runs.
 */
package com.talvetra.momo.android.view;

final class BannerViewSlideRunnable implements Runnable {
  private final BannerView banner;

  BannerViewSlideRunnable(BannerView banner) {
    this.banner = banner;
  }

  @Override
  public final void run() {
    BannerView.slideOutCurrentItem(banner);
  }
}
