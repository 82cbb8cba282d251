/*
 * Dialog click listener that remembers which emote name the dialog concerns; on a click, the view,
 * that name, the dialog and its which value go to EmoteInputView.onEmotionAction.
 */
package com.talvetra.momo.android.view;

import android.content.DialogInterface;

final class EmoteInputViewDialogClickListener implements DialogInterface.OnClickListener {
  private final EmoteInputView view;
  private final String emoteName;

  EmoteInputViewDialogClickListener(EmoteInputView view, String emoteName) {
    this.view = view;
    this.emoteName = emoteName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    EmoteInputView.onEmotionAction(view, emoteName, dialog, which);
  }
}
