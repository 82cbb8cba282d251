/*
 * Stand-in for the MDLog logging SDK (not served by a registry): writes to the Android log.
 */
package com.cosmos.mdlog;

import android.util.Log;

public class MDLog {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable e, String format, Object... args) {
        Log.e(tag, format(format, args), e);
    }
}
