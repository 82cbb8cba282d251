package com.talvetra.mmutil.config;

/**
 * Build-wide switches of the app's utility library.
 */
public class AppConfig {
    /** Debug logging; off in the released app. */
    public static boolean DEBUG = false;
}
