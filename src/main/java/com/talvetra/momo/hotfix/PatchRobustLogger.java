package com.talvetra.momo.hotfix;

import com.cosmos.mdlog.MDLog;

/** Logs the steps of the hot-fix patch (check, download, apply, clean). */
public class PatchRobustLogger {
    private static final String TAG = "PatchRobust";

    public static void a(String event) {
        a(event, null);
    }

    public static void a(String event, String detail) {
        MDLog.i(TAG, detail == null ? event : event + ": " + detail);
    }
}
