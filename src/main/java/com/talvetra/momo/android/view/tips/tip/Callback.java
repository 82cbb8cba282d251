package com.talvetra.momo.android.view.tips.tip;

/**
 * Told when the drawable of type T has changed its content, and with it its size.
 */
public interface Callback<T> {
    void onContentChanged(T t);
}
