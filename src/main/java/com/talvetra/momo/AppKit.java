package com.talvetra.momo;

import android.content.Context;

import com.talvetra.momo.util.MomoKit;

/**
 * The app's kit for its modules: the application context.
 */
public class AppKit {

    public static Context getContext() {
        return MomoKit.getContext();
    }
}
