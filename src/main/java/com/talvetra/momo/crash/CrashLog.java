package com.talvetra.momo.crash;

import android.util.Log;

/**
 * Breadcrumbs for crash reports: each line goes to the Android log under "CrashLog".
 */
public class CrashLog {

    public static void log(String format, Object... args) {
        Log.i("CrashLog", String.format(format, args));
    }
}
