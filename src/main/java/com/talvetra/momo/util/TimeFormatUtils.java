package com.talvetra.momo.util;

import java.util.Locale;

/** Durations as a clock shows them. */
public class TimeFormatUtils {
    /** "mm:ss" for a duration in ms, "h:mm:ss" from an hour on; 75000 gives "01:15". */
    public static String formatDuration(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
