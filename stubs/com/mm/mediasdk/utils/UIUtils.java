package com.mm.mediasdk.utils;

import android.content.res.Resources;

/**
 * Stand-in for the media SDK's UI helper (the SDK is not served): dp to pixels on the system
 * display.
 */
public class UIUtils {

    public static int getPixels(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
