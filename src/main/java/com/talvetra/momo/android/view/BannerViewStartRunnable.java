/*
 * Runnable that calls start on the held banner when executed, so the start can be deferred.
 */
package com.talvetra.momo.android.view;

final class BannerViewStartRunnable implements Runnable {
  private final BannerView banner;

  BannerViewStartRunnable(BannerView banner) {
    this.banner = banner;
  }

  @Override
  public final void run() {
    banner.start();
  }
}
