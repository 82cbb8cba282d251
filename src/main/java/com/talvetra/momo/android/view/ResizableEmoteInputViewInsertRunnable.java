/*
 * Runnable carrying one emotion so ResizableEmoteInputView.insertEmotion receives the view and
 * that emotion when the runnable executes, not when it is built.
 */
package com.talvetra.momo.android.view;

import com.talvetra.momo.emotionstore.bean.Emotion;

final class ResizableEmoteInputViewInsertRunnable implements Runnable {
  private final ResizableEmoteInputView view;
  private final Emotion emotion;

  ResizableEmoteInputViewInsertRunnable(ResizableEmoteInputView view, Emotion emotion) {
    this.view = view;
    this.emotion = emotion;
  }

  @Override
  public final void run() {
    ResizableEmoteInputView.insertEmotion(view, emotion);
  }
}
