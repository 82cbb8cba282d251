/*
 * Touch listener whose consumed-or-not result comes straight from EmoteInputView.onDeleteTouch,
 * which receives the owning view, the touched view and the event.
 */
package com.talvetra.momo.android.view;

import android.view.MotionEvent;
import android.view.View;

final class EmoteInputViewTouchListener implements View.OnTouchListener {
  private final EmoteInputView view;

  EmoteInputViewTouchListener(EmoteInputView view) {
    this.view = view;
  }

  @Override
  public final boolean onTouch(View touchView, MotionEvent event) {
    return EmoteInputView.onDeleteTouch(view, touchView, event);
  }
}
