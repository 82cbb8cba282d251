package com.talvetra.framework.location;

import android.location.Location;

/** The answer to one location request. */
public interface LocationCallback {
    void callback(Location location, boolean success, LocationResultCode code, LocaterType locaterType);
}
