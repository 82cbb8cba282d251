/*
 * Stand-in for the XEngine engine's preferences (outside SDK): holds the application context.
 */
package com.momo.xeengine;

import android.content.Context;

public final class XEnginePreferences {
    private static Context context;

    private XEnginePreferences() {
    }

    public static void setApplicationContext(Context applicationContext) {
        context = applicationContext;
    }
}
