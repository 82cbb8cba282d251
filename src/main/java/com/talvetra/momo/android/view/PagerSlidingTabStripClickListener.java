/*
 * Per-tab click listener: each instance fixes one tab position at construction and reports it with
 * the clicked view to the strip's onTabClick.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class PagerSlidingTabStripClickListener implements View.OnClickListener {
  private final PagerSlidingTabStrip strip;
  private final int position;

  PagerSlidingTabStripClickListener(PagerSlidingTabStrip strip, int position) {
    this.strip = strip;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    strip.onTabClick(position, view);
  }
}
