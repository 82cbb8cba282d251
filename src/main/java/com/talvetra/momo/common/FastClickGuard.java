package com.talvetra.momo.common;

import android.os.SystemClock;

/**
 * Drops a tap that follows the last accepted one within {@link #INTERVAL_MS}, so one gesture
 * cannot fire a click handler twice.
 */
public class FastClickGuard {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime = -INTERVAL_MS;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClickTime && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
