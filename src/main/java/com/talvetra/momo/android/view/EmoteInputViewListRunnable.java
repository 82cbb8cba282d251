/*
 * Runnable holding a raw list of groups; when run, EmoteInputView.replaceEmotions receives the
 * view and that same list reference.
 */
package com.talvetra.momo.android.view;

import java.util.List;

final class EmoteInputViewListRunnable implements Runnable {
  private final EmoteInputView view;
  private final List groups;

  EmoteInputViewListRunnable(EmoteInputView view, List groups) {
    this.view = view;
    this.groups = groups;
  }

  @Override
  public final void run() {
    EmoteInputView.replaceEmotions(view, groups);
  }
}
