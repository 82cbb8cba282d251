package com.talvetra.mmutil.app;

import android.content.Context;

import com.talvetra.momo.util.MomoKit;

/** The application context that the app handed in at start. */
public class AppContextHolder {
    public static Context getContext() {
        return MomoKit.getContext();
    }
}
