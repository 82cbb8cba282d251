package com.talvetra.android.login.config.auth;

/**
 * Stand-in of the login module's device authorisation config (a sign-in service): its server config is not in
 * this part of the app, so the mode is always 0, the native page.
 */
public class DeviceAuthConfig {
    private static final DeviceAuthConfig INSTANCE = new DeviceAuthConfig();

    public static DeviceAuthConfig getInstance() {
        return INSTANCE;
    }

    /** 1: the Lua page through LoginRouter; else the native AuthDeviceActivity. */
    public int getAuthMode() {
        return 0;
    }
}
