package com.talvetra.framework.location;

import com.cosmos.mdlog.MDLog;

/** The location log: the client's requests and results, and the static fix log. */
public abstract class LocationLogger {
    public abstract void logResultType(int aimStrategy, int locateStrategy);

    public abstract void logRequest(int aimStrategy, boolean openGps);

    public abstract void logResult(int aimStrategy, int locateStrategy, boolean success, boolean hasMockGps);

    public static void log(String tag, double latitude, double longitude, float accuracy, boolean success, int locaterType) {
        MDLog.i("LocationLogger", "%s %f,%f acc %.1f success %b type %d", tag, latitude, longitude, accuracy, success, locaterType);
    }
}
