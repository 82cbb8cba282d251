/*
 * Callable whose result is whatever ResizableEmoteInputView.buildModels returns for the held view,
 * so model building can be submitted to an executor.
 */
package com.talvetra.momo.android.view;

import java.util.concurrent.Callable;

final class ResizableEmoteInputViewCallable implements Callable<Object> {
  private final ResizableEmoteInputView view;

  ResizableEmoteInputViewCallable(ResizableEmoteInputView view) {
    this.view = view;
  }

  @Override
  public final Object call() {
    return ResizableEmoteInputView.buildModels(view);
  }
}
