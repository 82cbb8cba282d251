package com.talvetra.momo.util;

import android.content.Context;

/**
 * What the running app is: its context and the prefix of its broadcast actions (the package name).
 */
public class AppEnvironment {
    public static final AppEnvironment instance = new AppEnvironment();

    public Context getContext() {
        return MomoKit.getContext();
    }

    public String getActionPrefix() {
        return getContext().getPackageName();
    }
}
