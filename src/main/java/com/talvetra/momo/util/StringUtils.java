package com.talvetra.momo.util;

import android.text.TextUtils;

/**
 * String helpers of the app.
 */
public class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
