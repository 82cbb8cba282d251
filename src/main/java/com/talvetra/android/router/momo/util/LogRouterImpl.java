package com.talvetra.android.router.momo.util;

import com.cosmos.mdlog.MDLog;

/**
 * Writes the line to the app's log under the tag "momo".
 */
public class LogRouterImpl implements LogRouter {
    @Override
    public void log(String message) {
        MDLog.i("momo", message);
    }
}
