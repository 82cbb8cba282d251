package com.talvetra.framework.location;

import android.location.Location;

/** The location fixes that the client keeps. */
public class LocationStore {

    /** One fix and the locater type that got it. */
    public static class Entry {
        public final Location location;
        public final int locaterType;

        public Entry(Location location, int locaterType) {
            this.location = location;
            this.locaterType = locaterType;
        }
    }
}
