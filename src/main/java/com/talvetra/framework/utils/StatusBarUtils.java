package com.talvetra.framework.utils;

import android.content.Context;
import android.os.Build;

/** Whether a screen can draw under the status bar (API 21 on), and how tall the bar is. */
public class StatusBarUtils {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }
}
