/*
 * Handler that holds its target only through a weak reference, so getReference returns null once
 * the target has been collected.
 */
package com.talvetra.momo;

import android.os.Handler;

import java.lang.ref.WeakReference;

@Deprecated
public class WeakHandler<T> extends Handler {

    private WeakReference<T> reference;

    public WeakHandler(T reference) {
        this.reference = new WeakReference<T>(reference);
    }

    public T getReference() {
        return reference != null ? reference.get() : null;
    }

}
