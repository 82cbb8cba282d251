/*
 * Function mapping each Emotion to the model built by ResizableEmoteInputView.createEmotionModel
 * for the held view, usable as a stream map step.
 */
package com.talvetra.momo.android.view;

import com.talvetra.momo.emotionstore.bean.Emotion;

import java.util.function.Function;

final class ResizableEmoteInputViewEmoteFunction implements Function<Emotion, Object> {
  private final ResizableEmoteInputView view;

  ResizableEmoteInputViewEmoteFunction(ResizableEmoteInputView view) {
    this.view = view;
  }

  @Override
  public final Object apply(Emotion t) {
    return ResizableEmoteInputView.createEmotionModel(view, t);
  }
}
