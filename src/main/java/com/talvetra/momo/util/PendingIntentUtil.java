package com.talvetra.momo.util;

import android.app.PendingIntent;
import android.os.Build;

/** Flags for the app's PendingIntents: immutable where the platform asks for a mutability flag. */
public class PendingIntentUtil {
    public static int getDefaultFlags() {
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
