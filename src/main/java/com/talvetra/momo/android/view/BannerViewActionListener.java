/*
 * Click listener for a banner's close control: each click passes the banner and the clicked view
 * to BannerView.closeBanner.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class BannerViewActionListener implements View.OnClickListener {
  private final BannerView banner;

  BannerViewActionListener(BannerView banner) {
    this.banner = banner;
  }

  @Override
  public final void onClick(View view) {
    BannerView.closeBanner(banner, view);
  }
}
