package com.talvetra.mmutil.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results from worker threads to the main thread.
 */
public class TaskDispatcher {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void dispatch(Runnable runnable) {
        handler.post(runnable);
    }
}
