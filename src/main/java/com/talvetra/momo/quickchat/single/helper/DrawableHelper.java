package com.talvetra.momo.quickchat.single.helper;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables the quick chat views build in code.
 */
public class DrawableHelper {

    /** A rectangle of one colour with corners of the given radius (px). */
    public static GradientDrawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
