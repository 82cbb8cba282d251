/*
 * Touch listener whose return value, whether the event was consumed, is the result of
 * ResizableEmoteInputView.onBarDrag for the owning view, touched view and event.
 */
package com.talvetra.momo.android.view;

import android.view.MotionEvent;
import android.view.View;

final class ResizableEmoteInputViewTouchListener implements View.OnTouchListener {
  private final ResizableEmoteInputView view;

  ResizableEmoteInputViewTouchListener(ResizableEmoteInputView view) {
    this.view = view;
  }

  @Override
  public final boolean onTouch(View touchView, MotionEvent event) {
    return ResizableEmoteInputView.onBarDrag(view,
        touchView, event);
  }
}
