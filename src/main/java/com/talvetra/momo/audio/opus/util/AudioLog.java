package com.talvetra.momo.audio.opus.util;

import android.util.Log;

import com.talvetra.mmutil.app.AppContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The audio module's log: debug lines, exceptions, event and error reports (kept as log lines
 * under the "AudioLog" tag), and the local copies of recorded Opus packets under
 * &lt;cacheDir&gt;/audio.
 */
public class AudioLog {
    private static final String TAG = "AudioLog";
    public static boolean debugEnabled = false;

    /** Events: 1 playback started, 2 playback finished, 3 recording started, 4 recording stopped. */
    public static void report(int event) {
        Log.i(TAG, "report " + event);
    }

    /** Errors: 7 encoder write failed, 9 noise suppressor init failed, 10 noise suppression failed. */
    public static void reportError(int code) {
        Log.w(TAG, "reportError " + code);
    }

    /** The file that keeps task taskId's packets, in &lt;cacheDir&gt;/audio. */
    public static File getCacheFile(String taskId) {
        File dir = new File(AppContext.getContext().getCacheDir(), "audio");
        dir.mkdirs();
        return new File(dir, taskId + ".opus");
    }

    /** Appends a packet of a task recorded while nobody listened to &lt;cacheDir&gt;/audio/&lt;taskId&gt;.busy. */
    public static void cacheData(String taskId, byte[] data) {
        File file = new File(getCacheFile(taskId).getParentFile(), taskId + ".busy");
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        } catch (IOException e) {
            logException(TAG, e);
        }
    }

    public static void finishCache(String taskId) {
        Log.i(TAG, "cached " + taskId);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void log(String tag, String message) {
        logInfo(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, Throwable e) {
        logException(tag, e);
    }

    public static void logError(String tag, Throwable e) {
        logException(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, "", e);
    }
}
