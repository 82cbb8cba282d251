// Stand-in for the MLN Lua runtime's null-safety helper under its short name (outside SDK).
package com.mln.watcher;

public class c {
    /** A null string reads as "". */
    public static String b(String s) {
        return SafeUtils.nonNull(s);
    }
}
