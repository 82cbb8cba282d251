/*
 * Wraps a value in a WeakReference; get returns null once the value is collected or if null was
 * given.
 */
package com.talvetra.momo;

import java.lang.ref.WeakReference;

public class WeakHolder<T> {

    private WeakReference<T> ref;

    public WeakHolder(T ref) {
        this.ref = new WeakReference<>(ref);
    }

    public T get() {
        return ref != null ? ref.get() : null;
    }
}
