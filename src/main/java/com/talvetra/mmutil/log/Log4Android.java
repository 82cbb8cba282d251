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

    /**
     * Writes the header text and the throwable's stack trace, with the tag and the time, to the
     * log file (its folder is made); the header builder gets the same text.
     */
    public static void writeErrorLog(StringBuilder header, Throwable e, String tag, java.io.File file) {
        java.io.StringWriter trace = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(trace));
        header.append(tag).append(' ').append(new java.util.Date()).append('\n').append(trace);
        java.io.File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file, true),
                java.nio.charset.StandardCharsets.UTF_8)) {
            out.write(header.toString());
        } catch (java.io.IOException io) {
            android.util.Log.e(tag, "cannot write " + file, io);
        }
    }
}
