/*
 * Click listener that forwards each click to the held block's onVideoClick with the clicked view.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class VideoViewBlockClickListener implements View.OnClickListener {
  private final VideoViewBlock block;

  VideoViewBlockClickListener(VideoViewBlock block) {
    this.block = block;
  }

  @Override
  public final void onClick(View v) {
    block.onVideoClick(v);
  }
}
