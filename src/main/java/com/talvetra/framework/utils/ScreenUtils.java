package com.talvetra.framework.utils;

import android.content.Context;

/**
 * Sizes of the screen's system bars.
 */
public class ScreenUtils {

    /** The system's navigation bar height in pixels, 0 where it declares none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
