package com.talvetra.framework.location;

/** The user's cached location: the last one that the app got. */
public class LocationCache {
    public static double getLatitude() {
        return LastLocation.getLatitude();
    }

    public static double getLongitude() {
        return LastLocation.getLongitude();
    }
}
