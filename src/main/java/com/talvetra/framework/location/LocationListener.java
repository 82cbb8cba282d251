package com.talvetra.framework.location;

/** Hears the location client start and stop locating. */
public interface LocationListener {
    void onStop();

    void onStart();
}
