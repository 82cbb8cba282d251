/*
 * Runnable that calls startBounce on the held like button when executed, so the bounce can be
 * posted.
 */
package com.talvetra.momo.android.view;

final class MomentLikeButtonBounceRunnable implements Runnable {
  private final MomentLikeButton button;

  MomentLikeButtonBounceRunnable(MomentLikeButton button) {
    this.button = button;
  }

  @Override
  public final void run() {
    button.startBounce();
  }
}
