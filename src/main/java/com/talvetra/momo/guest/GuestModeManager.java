package com.talvetra.momo.guest;

/**
 * Guest mode: set up when the app starts with no one logged in.
 */
public class GuestModeManager {
    private static final GuestModeManager INSTANCE = new GuestModeManager();
    private volatile boolean guestMode;

    public static GuestModeManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        guestMode = true;
    }

    public boolean isGuestMode() {
        return guestMode;
    }
}
