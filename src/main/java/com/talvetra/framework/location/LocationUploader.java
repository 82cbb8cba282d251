package com.talvetra.framework.location;

import android.location.Location;

/** Sends a location fix to the server; returns the server's answer code. */
public interface LocationUploader {
    int upload(Location location, double latitude, double longitude, float accuracy, int handlerType) throws Exception;
}
