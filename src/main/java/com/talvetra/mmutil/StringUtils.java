package com.talvetra.mmutil;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** The string itself, or "" for null. */
    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Whether the string is an http or https URL. */
    public static boolean isNetworkUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }
}
