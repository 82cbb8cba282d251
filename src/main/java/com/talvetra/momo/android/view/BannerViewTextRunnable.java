/*
 * Runnable holding one string and passing it, with no banner reference, to a static BannerView
 * helper when run.
 */
package com.talvetra.momo.android.view;

final class BannerViewTextRunnable implements Runnable {
  private final String text;

  BannerViewTextRunnable(String text) {
    this.text = text;
  }

  @Override
  public final void run() {
    BannerView._lambda$lVoiSkf3lgMJm9t4LD3v_hCboYk(text);
  }
}
