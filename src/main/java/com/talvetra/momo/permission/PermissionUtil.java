package com.talvetra.momo.permission;

import android.Manifest;
import android.content.Context;

/** The permissions that a feature needs before it starts. */
public class PermissionUtil {
    /** Voice matching needs the microphone. */
    public static final String[] MATCH_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /** Whether a voice match still has a permission to ask for. */
    public static boolean needRequest(Context context) {
        return !PermissionHelper.getInstance().findDeniedPermissions(context, MATCH_PERMISSIONS).isEmpty();
    }
}
