package com.talvetra.mmutil.app;

import android.content.Context;

import com.talvetra.momo.util.MomoKit;

/**
 * The application context that the app handed to MomoKit at start.
 */
public class AppContext {
    public static Context getContext() {
        return MomoKit.getContext();
    }
}
