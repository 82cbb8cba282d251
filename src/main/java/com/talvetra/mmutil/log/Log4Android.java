package com.talvetra.mmutil.log;

import android.util.Log;

/**
 * The app's log: lines and exceptions go to the Android log under one tag.
 */
public class Log4Android {
    private static final String TAG = "momo";
    private static final Log4Android INSTANCE = new Log4Android();

    public static Log4Android getInstance() {
        return INSTANCE;
    }

    public void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void log(Object message) {
        info(message);
    }

    public void logMessage(Object message) {
        info(message);
    }

    public void error(Throwable e) {
        Log.e(TAG, "", e);
    }

    public void logException(Throwable e) {
        error(e);
    }

    public void logError(Throwable e) {
        error(e);
    }

    public void logThrowable(Throwable e) {
        error(e);
    }
}
