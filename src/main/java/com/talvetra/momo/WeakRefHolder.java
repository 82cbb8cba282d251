package com.talvetra.momo;

import java.lang.ref.WeakReference;

/**
 * Wraps a value in a WeakReference; get returns null once the value is collected or if null was
 * given.
 */
public class WeakRefHolder<T> {

    private WeakReference<T> ref;

    public WeakRefHolder(T object) {
        ref = new WeakReference<>(object);
    }

    public T get() {
        return ref != null ? ref.get() : null;
    }

}
