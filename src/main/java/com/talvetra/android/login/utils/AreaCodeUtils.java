package com.talvetra.android.login.utils;

/** The phone area codes that the login screens offer, each "region (+code)"; the first is the default. */
public class AreaCodeUtils {
    private static final String[] AREA_CODES = {
            "中国大陆 (+86)", "中国香港 (+852)", "中国澳门 (+853)", "中国台湾 (+886)",
            "美国 (+1)", "日本 (+81)", "韩国 (+82)", "新加坡 (+65)", "英国 (+44)", "澳大利亚 (+61)"
    };

    public static String[] getAreaCodes() {
        return AREA_CODES.clone();
    }

    /** The code of an entry: "中国大陆 (+86)" gives "+86"; an entry without one is returned as it is. */
    public static String extractCode(String entry) {
        int open = entry.lastIndexOf("(+");
        int close = entry.lastIndexOf(')');
        return open >= 0 && close > open ? entry.substring(open + 1, close) : entry;
    }

    public static String getAreaCode(String entry) {
        return extractCode(entry);
    }
}
