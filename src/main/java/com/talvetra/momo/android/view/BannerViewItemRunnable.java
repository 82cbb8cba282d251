/*
 * Deferred task holding one banner item; when run it passes that item to BannerItem.openGoto.
 */
package com.talvetra.momo.android.view;

final class BannerViewItemRunnable implements Runnable {
  private final BannerView.BannerItem item;

  BannerViewItemRunnable(BannerView.BannerItem item) {
    this.item = item;
  }

  @Override
  public final void run() {
    BannerView.BannerItem.openGoto(item);
  }
}
