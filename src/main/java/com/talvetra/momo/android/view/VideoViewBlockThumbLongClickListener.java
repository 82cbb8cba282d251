/*
 * Long-click listener whose consumed result is whatever the held block's onThumbLongClick returns
 * for the clicked view.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class VideoViewBlockThumbLongClickListener implements View.OnLongClickListener {
  private final VideoViewBlock block;

  VideoViewBlockThumbLongClickListener(VideoViewBlock block) {
    this.block = block;
  }

  @Override
  public final boolean onLongClick(View view) {
    return block.onThumbLongClick(view);
  }
}
