package com.talvetra.momo.util;

/** The address of the app's own web host. */
public class HostConfig {
    public static String getBaseUrl() {
        return "https://api.app.example";
    }
}
