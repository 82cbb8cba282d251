/*
 * Completion listener that hands the finished MediaPlayer to the held block's restartPlayback each
 * time playback reaches its end.
 */
package com.talvetra.momo.android.view;

import android.media.MediaPlayer;

final class VideoViewBlockCompletionListener implements MediaPlayer.OnCompletionListener {
  private final VideoViewBlock block;

  VideoViewBlockCompletionListener(VideoViewBlock block) {
    this.block = block;
  }

  @Override
  public final void onCompletion(MediaPlayer player) {
    block.restartPlayback(player);
  }
}
