package com.talvetra.mmutil.task;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs runnables on the main thread, grouped under a tag so that a caller can cancel all of its
 * pending ones at once. Tags that are equal (two Integer objects of one hash code) are one group.
 */
public class MainThreadExecutor {
    static final Handler handler = new Handler(Looper.getMainLooper());
    /** One token per tag: equal tags (two Integer objects of one value) share it. */
    private static final ConcurrentHashMap<Object, Object> tokens = new ConcurrentHashMap<>();

    static Object token(Object tag) {
        return tag == null ? null : tokens.computeIfAbsent(tag, k -> new Object());
    }

    /** The main thread as an Rx scheduler. */
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void post(Object tag, Runnable runnable) {
        postDelayed(tag, runnable, 0);
    }

    public static void postDelayed(Object tag, Runnable runnable, long delayMillis) {
        handler.postAtTime(runnable, token(tag), SystemClock.uptimeMillis() + delayMillis);
    }

    public static void cancelAllRunnables(Object tag) {
        Object token = tag == null ? null : tokens.remove(tag);
        if (token != null) {
            handler.removeCallbacksAndMessages(token);
        }
    }
}
