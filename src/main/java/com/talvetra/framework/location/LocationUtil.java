package com.talvetra.framework.location;

import android.location.Location;

/** Location checks. */
public class LocationUtil {
    public static boolean isValid(Location location) {
        return location != null && !isInvalid(location.getLatitude(), location.getLongitude());
    }

    /** Whether the app serves the place: any valid coordinate. */
    public static boolean isInServiceArea(double latitude, double longitude) {
        return !isInvalid(latitude, longitude);
    }

    /** Out of range, or the 0,0 that stands for no fix. */
    public static boolean isInvalid(double latitude, double longitude) {
        return Math.abs(latitude) > 90 || Math.abs(longitude) > 180 || (latitude == 0.0 && longitude == 0.0);
    }
}
