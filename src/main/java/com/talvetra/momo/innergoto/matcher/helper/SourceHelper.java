package com.talvetra.momo.innergoto.matcher.helper;

import android.text.TextUtils;

/**
 * Checks the entry source that a page was opened with.
 */
public class SourceHelper {

    /** A source matches when the caller handed one on (not blank). */
    public static boolean isMatchedSource(String source) {
        return !TextUtils.isEmpty(source) && !TextUtils.isEmpty(source.trim());
    }
}
