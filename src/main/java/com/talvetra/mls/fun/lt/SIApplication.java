package com.talvetra.mls.fun.lt;

/** The Lua pages' view of the application: whether it is in the foreground. */
public class SIApplication {
    private static volatile boolean foreground;

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }
}
