package com.talvetra.momo.android.view;

import android.view.View;

import com.talvetra.momo.plugin.emote.EmoteGifLoader;

/**
 * The item view, file path, size flag, h and c are fixed when built. The cached data arrives
 * later as an untyped Object and is forwarded unchanged.
 */
final class ResizableEmoteInputViewGifListener implements EmoteGifLoader.OnGifCachedListener {
  private final ResizableEmoteInputView view;
  private final View itemView;
  private final String filePath;
  private final boolean adjustSize;
  private final int h;
  private final int c;

  ResizableEmoteInputViewGifListener(ResizableEmoteInputView view, View itemView, String filePath, boolean adjustSize, int h, int c) {
    this.view = view;
    this.itemView = itemView;
    this.filePath = filePath;
    this.adjustSize = adjustSize;
    this.h = h;
    this.c = c;
  }

  @Override
  public final void onGifCached(Object data) {
    ResizableEmoteInputView.onGifLoaded(view,
        itemView, filePath, adjustSize, h, c, data);
  }
}
