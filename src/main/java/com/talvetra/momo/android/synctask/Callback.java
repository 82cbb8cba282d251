/*
 * Single-method receiver for a task result, passed to task constructors such as
 * EmotionDownloadTask.
 */
package com.talvetra.momo.android.synctask;

public interface Callback<T> {
    void callback(T t);
}
