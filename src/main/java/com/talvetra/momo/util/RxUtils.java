package com.talvetra.momo.util;

import io.reactivex.disposables.Disposable;

/** Helpers for Rx streams. */
public class RxUtils {
    /** Disposes the stream unless it is null or already disposed. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
