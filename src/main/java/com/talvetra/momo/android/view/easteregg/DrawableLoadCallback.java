/*
 * Callback passed to a provider's loadAsync; it receives the drawable once an asynchronous load
 * delivers it.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.drawable.Drawable;

public interface DrawableLoadCallback {
    void onDrawableLoaded(Drawable drawable);
}
