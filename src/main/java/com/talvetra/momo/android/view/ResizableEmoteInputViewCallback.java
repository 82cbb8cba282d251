/*
 * Download callback that fixes the view, file path, finalGid, item view, size flag, h and c at
 * construction, and when data arrives passes all of them with that data to
 * ResizableEmoteInputView.onEmotionDownloaded.
 */
package com.talvetra.momo.android.view;

import android.view.View;

import com.talvetra.momo.android.synctask.Callback;

import java.io.File;

final class ResizableEmoteInputViewCallback implements Callback {
  private final ResizableEmoteInputView view;
  private final String filePath;
  private final String finalGid;
  private final View itemView;
  private final boolean adjustSize;
  private final int h;
  private final int c;

  ResizableEmoteInputViewCallback(ResizableEmoteInputView view, String filePath, String finalGid, View itemView, boolean adjustSize, int h, int c) {
    this.view = view;
    this.filePath = filePath;
    this.finalGid = finalGid;
    this.itemView = itemView;
    this.adjustSize = adjustSize;
    this.h = h;
    this.c = c;
  }

  @Override
  public final void callback(Object data) {
    // The cast assumes the data is a File; any other non-null type throws ClassCastException here,
    // while null passes through.
    ResizableEmoteInputView.onEmotionDownloaded(view,
        filePath, finalGid, itemView, adjustSize, h, c, (File) data);
  }
}
