/*
 * Runnable carrying one emotion so that EmoteInputView.insertEmotion receives it when the runnable
 * is executed, not when it is built.
 */
package com.talvetra.momo.android.view;

import com.talvetra.momo.emotionstore.bean.Emotion;

final class EmoteInputViewSelectRunnable implements Runnable {
  private final EmoteInputView view;
  private final Emotion emotion;

  EmoteInputViewSelectRunnable(EmoteInputView view, Emotion emotion) {
    this.view = view;
    this.emotion = emotion;
  }

  @Override
  public final void run() {
    EmoteInputView.insertEmotion(view, emotion);
  }
}
