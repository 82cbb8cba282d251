package com.talvetra.mmutil.app;

/**
 * Build environment flags. A release build: debug-only checks are off.
 */
public class AppEnv {
    public static boolean isDebug = false;
    public static boolean debug = isDebug;
}
