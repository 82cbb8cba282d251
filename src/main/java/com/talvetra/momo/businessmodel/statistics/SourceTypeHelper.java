package com.talvetra.momo.businessmodel.statistics;

import android.text.TextUtils;

/**
 * The source type that a published feed reports: its non-empty parts joined by ":".
 */
public class SourceTypeHelper {

    public static String buildSourceType(String microVideoSource, String from, String extra, String extra2) {
        StringBuilder type = new StringBuilder();
        for (String part : new String[]{microVideoSource, from, extra, extra2}) {
            if (!TextUtils.isEmpty(part)) {
                if (type.length() > 0) {
                    type.append(':');
                }
                type.append(part);
            }
        }
        return type.toString();
    }
}
