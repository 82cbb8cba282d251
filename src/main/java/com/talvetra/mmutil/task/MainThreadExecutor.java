package com.talvetra.mmutil.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs runnables on the main thread, grouped under a tag so that a caller can cancel all of its
 * pending ones at once.
 */
public class MainThreadExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Object tag, Runnable runnable) {
        postDelayed(tag, runnable, 0);
    }

    public static void postDelayed(Object tag, Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, tag, delayMillis);
    }

    public static void cancelAllRunnables(Object tag) {
        handler.removeCallbacksAndMessages(tag);
    }
}
