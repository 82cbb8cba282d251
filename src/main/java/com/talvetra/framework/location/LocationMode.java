package com.talvetra.framework.location;

/** Which providers LocationClient asks: BOTH is GPS and network. */
public enum LocationMode {
    BOTH
}
