/*
 * Captures a banner, a text array, a delay and a start and end index at construction, then passes
 * all five unchanged to BannerView.showTextAndScheduleNext when run.
 */
package com.talvetra.momo.android.view;

final class BannerViewScrollRunnable implements Runnable {
  private final BannerView banner;
  private final String[] texts;
  private final long delay;
  private final int startIndex;
  private final int endIndex;

  BannerViewScrollRunnable(BannerView banner, String[] texts, long delay, int startIndex, int endIndex) {
    this.banner = banner;
    this.texts = texts;
    this.delay = delay;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  @Override
  public final void run() {
    BannerView.showTextAndScheduleNext(
        banner, texts, delay, startIndex, endIndex);
  }
}
