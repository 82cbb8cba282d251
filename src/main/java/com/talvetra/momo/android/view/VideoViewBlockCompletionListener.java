package com.talvetra.momo.android.view;

import android.media.MediaPlayer;

/**
 * Forwards the finished player along with the block it belongs to.
 */
final class VideoViewBlockCompletionListener implements MediaPlayer.OnCompletionListener {
  private final VideoViewBlock block;

  VideoViewBlockCompletionListener(VideoViewBlock block) {
    this.block = block;
  }

  @Override
  public final void onCompletion(MediaPlayer player) {
    VideoViewBlock._lambda$1NWQhlxpwsrp7wpmTa4d8yYfwuM(block, player);
  }
}
