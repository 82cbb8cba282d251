/*
 * Click listener that forwards the banner and the clicked view to BannerView's static
 * openCurrentItem.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class BannerViewClickListener implements View.OnClickListener {
  private final BannerView banner;

  BannerViewClickListener(BannerView banner) {
    this.banner = banner;
  }

  @Override
  public final void onClick(View view) {
    BannerView.openCurrentItem(banner, view);
  }
}
