package com.talvetra.framework.location;

import android.location.Location;

/** Location checks. */
public class LocationUtil {
    public static boolean isValid(Location location) {
        return location != null && !isInvalid(location.getLatitude(), location.getLongitude());
    }

    /** Out of range, or the 0,0 that stands for no fix. */
    public static boolean isInvalid(double latitude, double longitude) {
        return Math.abs(latitude) > 90 || Math.abs(longitude) > 180 || (latitude == 0.0 && longitude == 0.0);
    }
}
