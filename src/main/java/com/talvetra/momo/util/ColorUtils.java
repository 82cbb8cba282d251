package com.talvetra.momo.util;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * Colours from the server: a "#rrggbb" string, else the colour resource given (grey when none is).
 */
public class ColorUtils {

    public static int parseColor(String color) {
        return com.talvetra.mmutil.ColorUtils.parseColor(color, Color.GRAY);
    }

    public static int parseColor(String color, int defaultColorRes) {
        return com.talvetra.mmutil.ColorUtils.parseColor(color, ContextCompat.getColor(MomoKit.getContext(), defaultColorRes));
    }
}
