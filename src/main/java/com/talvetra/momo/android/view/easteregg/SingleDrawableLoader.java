/*
 * Records the matched item in a field instead of building a drawable, so getDrawable returns null
 * and subclasses must supply loadAsync.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.drawable.Drawable;

public abstract class SingleDrawableLoader<D> extends DrawableLoader<D> {

    protected D drawable;

    @Override
    protected Drawable createDrawable(D item) {
        drawable = item;
        return null;
    }

    @Override
    public abstract boolean loadAsync(String key, DrawableLoadCallback callback);

    public boolean hasDrawable() {
        return drawable != null;
    }
}
