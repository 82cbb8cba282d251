package com.talvetra.momo.util.crash;

import com.cosmos.mdlog.MDLog;

/** The app's crash reports: caught throwables and messages go to the crash log. */
public class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static void reportThrowable(Throwable e) {
        MDLog.printErrStackTrace(TAG, e);
    }

    public static void reportMessage(String message) {
        MDLog.i(TAG, message);
    }
}
