package com.talvetra.momo.common;

import android.content.Context;

import com.talvetra.momo.util.MomoKit;

/** The app's context for code that has none at hand. */
public class ContextHolder {
    public static Context getContext() {
        return MomoKit.getContext();
    }
}
