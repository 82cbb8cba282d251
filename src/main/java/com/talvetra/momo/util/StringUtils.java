package com.talvetra.momo.util;

import android.text.TextUtils;

/**
 * String helpers of the app: empty means null or no characters, blank also only whitespace.
 */
public class StringUtils {

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return isEqual(a, b);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }
}
