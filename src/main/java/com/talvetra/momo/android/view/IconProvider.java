/*
 * Supplies a drawable icon and an int color for it.
 */
package com.talvetra.momo.android.view;

import android.graphics.drawable.Drawable;

public interface IconProvider {
    Drawable getIcon();

    int getIconColor();
}
