/*
 * Click listener that passes each click on the thumbnail to the held block's onThumbClick.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class VideoViewBlockThumbClickListener implements View.OnClickListener {
  private final VideoViewBlock block;

  VideoViewBlockThumbClickListener(VideoViewBlock block) {
    this.block = block;
  }

  @Override
  public final void onClick(View view) {
    block.onThumbClick(view);
  }
}
