package com.talvetra.mmutil.log;

/** Switches of the app's log: whether debug-only output (such as debug toasts) is shown. */
public class ALog {
    public static boolean isDebug;
}
