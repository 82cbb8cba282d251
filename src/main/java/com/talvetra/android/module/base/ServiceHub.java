package com.talvetra.android.module.base;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.momo.MomoUtils;

/** The modules' service hub (module.service.ServiceHub) with the checks that the party room uses. */
public class ServiceHub extends com.talvetra.android.module.service.ServiceHub {
    public static Context getContext() {
        return MomoUtils.getAppContext();
    }

    /** A value (such as a video URL) is valid when it is not empty. */
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }
}
