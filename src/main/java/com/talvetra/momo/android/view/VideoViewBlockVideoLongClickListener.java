/*
 * Long-click listener whose consumed result is whatever the held block's onVideoLongClick returns
 * for the clicked view.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class VideoViewBlockVideoLongClickListener implements View.OnLongClickListener {
  private final VideoViewBlock block;

  VideoViewBlockVideoLongClickListener(VideoViewBlock block) {
    this.block = block;
  }

  @Override
  public final boolean onLongClick(View view) {
    return block.onVideoLongClick(view);
  }
}
