/*
 * MediaPlayer error listener with no state; whether the error counts as handled is the result of
 * the static VideoViewBlock.onError.
 */
package com.talvetra.momo.android.view;

import android.media.MediaPlayer;

final class VideoViewBlockErrorListener implements MediaPlayer.OnErrorListener {

  /**
   * Holds no fields, so this single instance can be shared by every player.
   */
  static final VideoViewBlockErrorListener INSTANCE = new VideoViewBlockErrorListener();

  private VideoViewBlockErrorListener() {
  }

  @Override
  public final boolean onError(MediaPlayer player, int what, int extra) {
    return VideoViewBlock.onError(player, what, extra);
  }
}
