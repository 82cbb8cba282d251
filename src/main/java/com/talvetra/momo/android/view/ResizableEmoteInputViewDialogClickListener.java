/*
 * Dialog click listener that binds one emote name; on a click the view, that name, the dialog and
 * its which value go to ResizableEmoteInputView.onEmotionAction.
 */
package com.talvetra.momo.android.view;

import android.content.DialogInterface;

final class ResizableEmoteInputViewDialogClickListener implements DialogInterface.OnClickListener {
  private final ResizableEmoteInputView view;
  private final String emoteName;

  ResizableEmoteInputViewDialogClickListener(ResizableEmoteInputView view, String emoteName) {
    this.view = view;
    this.emoteName = emoteName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ResizableEmoteInputView.onEmotionAction(view, emoteName,
        dialog, which);
  }
}
