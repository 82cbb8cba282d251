package com.talvetra.momo.util;

import androidx.core.content.ContextCompat;

/**
 * Colours from the server: a "#rrggbb" string, else the colour resource given.
 */
public class ColorUtils {

    public static int parseColor(String color, int defaultColorRes) {
        return com.talvetra.mmutil.ColorUtils.parseColor(color, ContextCompat.getColor(MomoKit.getContext(), defaultColorRes));
    }
}
