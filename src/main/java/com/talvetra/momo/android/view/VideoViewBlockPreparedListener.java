/*
 * Prepared listener that, once the MediaPlayer is ready, passes it to the held block's
 * onCompletion method.
 */
package com.talvetra.momo.android.view;

import android.media.MediaPlayer;

final class VideoViewBlockPreparedListener implements MediaPlayer.OnPreparedListener {
  private final VideoViewBlock block;

  VideoViewBlockPreparedListener(VideoViewBlock block) {
    this.block = block;
  }

  @Override
  public final void onPrepared(MediaPlayer player) {
    block.onCompletion(player);
  }
}
