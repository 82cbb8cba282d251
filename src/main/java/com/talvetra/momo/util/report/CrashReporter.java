package com.talvetra.momo.util.report;

import com.cosmos.mdlog.MDLog;

/** Named events for the crash log. */
public class CrashReporter {
    public static void logEvent(String event) {
        MDLog.i("CrashReporter", "event " + event);
    }
}
