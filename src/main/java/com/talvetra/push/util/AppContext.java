package com.talvetra.push.util;

import android.content.Context;

import com.talvetra.momo.util.MomoKit;

/** The application context, for the push module. */
public class AppContext {
    public static Context getContext() {
        return MomoKit.getContext();
    }
}
