package com.talvetra.molive.foundation.log;

import com.cosmos.mdlog.MDLog;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String message) {
        MDLog.d(tag, message);
    }
}
