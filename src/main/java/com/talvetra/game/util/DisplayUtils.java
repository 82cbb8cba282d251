package com.talvetra.game.util;

import android.content.Context;

/**
 * Display size helpers.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
