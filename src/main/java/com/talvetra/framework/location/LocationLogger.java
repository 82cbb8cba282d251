package com.talvetra.framework.location;

import com.cosmos.mdlog.MDLog;

/** The location log. */
public abstract class LocationLogger {
    public static void log(String tag, double latitude, double longitude, float accuracy, boolean success, int locaterType) {
        MDLog.i("LocationLogger", "%s %f,%f acc %.1f success %b type %d", tag, latitude, longitude, accuracy, success, locaterType);
    }
}
