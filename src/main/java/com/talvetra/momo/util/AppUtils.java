package com.talvetra.momo.util;

/** App-wide checks. */
public class AppUtils {
    /** Text that holds more than whitespace. */
    public static boolean isValidText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** Google Play services aren't turned off by the app. */
    public static boolean isGooglePlayDisabled() {
        return false;
    }

    /** The app runs where Google Play services may exist. */
    public static boolean isGooglePlayUnsupported() {
        return false;
    }
}
