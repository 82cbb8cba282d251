package com.talvetra.momo.util.permission;

import android.content.Context;
import android.provider.Settings;

/** Whether the app may draw over other apps. */
public class OverlayPermissionHelper {
    private static final OverlayPermissionHelper INSTANCE = new OverlayPermissionHelper();

    public static OverlayPermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
