/*
 * Adapter that lets a CancelHandler serve as a CancelableView cancel listener by delegating cancel
 * to it.
 */
package com.talvetra.momo.android.view;

final class WrappedCancelListener implements CancelableView.CancelListener {
  private final CancelHandler target;

  WrappedCancelListener(CancelHandler target) {
    this.target = target;
  }

  @Override
  public final void cancel() {
    target.cancel();
  }
}
