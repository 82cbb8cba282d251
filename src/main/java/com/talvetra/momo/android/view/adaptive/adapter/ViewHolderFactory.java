/*
 * Contract for building a view once and binding the item at a position to it.
 */
package com.talvetra.momo.android.view.adaptive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHolderFactory<V extends View, C> {
    V createView(Context context, ViewGroup parent);

    void bindView(int position, V view, C data);
}
