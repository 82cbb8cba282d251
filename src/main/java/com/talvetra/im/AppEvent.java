package com.talvetra.im;

/** Tells the IM connection whether the app is in the foreground. */
public class AppEvent {
    private static volatile boolean foreground;

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }
}
