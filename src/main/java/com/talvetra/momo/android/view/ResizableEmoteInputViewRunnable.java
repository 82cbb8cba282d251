/*
 * Deferred display step for one emote cell: when run, everything captured at construction is
 * passed unchanged to ResizableEmoteInputView.showCellDrawable, so the drawable goes to the item
 * view given when the runnable was built.
 */
package com.talvetra.momo.android.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Snapshots the item view, file path, size flag, drawable, h and c when built.
 */
final class ResizableEmoteInputViewRunnable implements Runnable {
  private final ResizableEmoteInputView view;
  private final View itemView;
  private final String filePath;
  private final boolean adjustSize;
  /**
   * Held by reference, so the instance later shown is the one passed in, not a copy.
   */
  private final Drawable drawable;
  private final int h;
  private final int c;

  ResizableEmoteInputViewRunnable(ResizableEmoteInputView view, View itemView, String filePath, boolean adjustSize, Drawable drawable, int h, int c) {
    this.view = view;
    this.itemView = itemView;
    this.filePath = filePath;
    this.adjustSize = adjustSize;
    this.drawable = drawable;
    this.h = h;
    this.c = c;
  }

  @Override
  public final void run() {
    ResizableEmoteInputView.showCellDrawable(view,
        itemView, filePath, adjustSize, drawable, h, c);
  }
}
