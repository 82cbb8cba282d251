package com.talvetra.momo.android.view;

/** Told when a pull-to-refresh list's refresh is cancelled. */
public interface OverScrollCancelListener {
    void onCancel();
}
