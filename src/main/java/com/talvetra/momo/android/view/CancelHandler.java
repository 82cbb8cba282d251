package com.talvetra.momo.android.view;

/** Cancels the work that a CancelableView stands for. */
public interface CancelHandler {
    void cancel();
}
