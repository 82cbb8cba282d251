package com.talvetra.thirdparty.push;

/** The push channel's state: whether the app is in the foreground. */
public class PushManager {
    private static volatile boolean appForeground;

    public static void setAppForeground(boolean foreground) {
        appForeground = foreground;
    }
}
