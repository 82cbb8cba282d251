/*
 * Stand-in for the on-screen performance monitor library (outside SDK, obfuscated names kept as
 * the app calls them): g decides whether the overlay may be shown in a context.
 */
package com.xfy.androidperformance;

import android.content.Context;

public abstract class g {
    public abstract boolean a(Context context);
}
