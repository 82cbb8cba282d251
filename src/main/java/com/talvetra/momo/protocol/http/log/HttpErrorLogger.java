package com.talvetra.momo.protocol.http.log;

import com.cosmos.mdlog.MDLog;

/** Logs the app's failed HTTP requests. */
public class HttpErrorLogger {

    public static void logError(String url, String msg, String error, String params) {
        MDLog.e("HttpError", "%s error=%s msg=%s params=%s", url, error, msg, params);
    }
}
