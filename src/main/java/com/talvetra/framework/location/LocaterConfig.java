package com.talvetra.framework.location;

/** Which locater and providers the location client uses. */
public class LocaterConfig {
    private LocaterType locaterType = LocaterType.ALL;
    private LocationMode locationMode = LocationMode.BOTH;

    public LocaterType getLocaterType() {
        return locaterType;
    }

    public void setLocaterType(LocaterType locaterType) {
        this.locaterType = locaterType;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
