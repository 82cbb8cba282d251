/*
 * Click listener that passes each click on the play control to the held block's onPlayButtonClick.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class VideoViewBlockPlayClickListener implements View.OnClickListener {
  private final VideoViewBlock block;

  VideoViewBlockPlayClickListener(VideoViewBlock block) {
    this.block = block;
  }

  @Override
  public final void onClick(View v) {
    block.onPlayButtonClick(v);
  }
}
