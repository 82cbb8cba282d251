package com.talvetra.mmutil;

import android.graphics.Color;

/** Colour helpers. */
public class ColorUtils {
    /** The colour that "#rrggbb" (or "#aarrggbb") names, or defaultColor when it names none. */
    public static int parseColor(String color, int defaultColor) {
        if (color == null || color.isEmpty()) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
