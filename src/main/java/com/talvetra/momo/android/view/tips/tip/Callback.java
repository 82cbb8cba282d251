package com.talvetra.momo.android.view.tips.tip;

/**
 * Single-method consumer that receives a value of type T.
 */
public interface Callback<T> {
    void accept(T t);
}
