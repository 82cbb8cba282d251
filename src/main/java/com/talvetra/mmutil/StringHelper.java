package com.talvetra.mmutil;

/**
 * String helpers of the older code.
 */
public class StringHelper {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
