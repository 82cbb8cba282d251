package com.talvetra.mmutil;

public class StringUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
