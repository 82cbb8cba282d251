package com.talvetra.mls.util;

/** String helpers of the MLS library. */
public final class f {
    private f() {
    }

    /** Whether text ends with suffix; false for a null text. */
    public static boolean b(String text, String suffix) {
        return text != null && text.endsWith(suffix);
    }
}
