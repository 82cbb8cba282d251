package com.talvetra.momo.location;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** The location client's own thread (one for the process): fixes are uploaded on it. */
public class LocationHandler extends Handler {
    private static HandlerThread thread;

    public LocationHandler() {
        super(looper());
    }

    private static synchronized Looper looper() {
        if (thread == null) {
            thread = new HandlerThread("momo-location");
            thread.start();
        }
        return thread.getLooper();
    }
}
