// Stand-in for the MLN Lua runtime's null-safety helper (outside SDK, not served by a registry).
package com.mln.watcher;

public class SafeUtils {
    /** A null string reads as "". */
    public static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
