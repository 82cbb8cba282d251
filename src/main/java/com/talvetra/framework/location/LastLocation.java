package com.talvetra.framework.location;

/** The last location that the app got; 0.0 for both until it gets one. */
public class LastLocation {
    private static volatile double latitude;
    private static volatile double longitude;

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    static void set(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }
}
