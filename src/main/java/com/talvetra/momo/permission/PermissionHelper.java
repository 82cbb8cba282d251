package com.talvetra.momo.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks the app's runtime permissions.
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /** The permissions of the list that aren't granted yet. */
    public java.util.List<String> findDeniedPermissions(Context context, String... permissions) {
        java.util.List<String> denied = new java.util.ArrayList<>();
        for (String p : permissions) {
            if (!checkPermission(context, p)) {
                denied.add(p);
            }
        }
        return denied;
    }

    public void requestPermissions(android.app.Activity activity, String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return INSTANCE.checkPermission(context, android.Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
