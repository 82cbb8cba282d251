package com.talvetra.momo.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks the app's runtime permissions; made for a screen, it asks for them there and tells its
 * listener what became of the request.
 */
public class PermissionHelper {
    /** The request code of the permissions asked for through requestPermission. */
    public static final int REQUEST_CODE = 10060;
    private static final PermissionHelper INSTANCE = new PermissionHelper(null, null);
    private Activity activity;
    private OnPermissionListener listener;

    public PermissionHelper(Activity activity, OnPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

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

    /**
     * Asks the screen for the permissions that aren't granted yet; with all granted, the listener
     * hears so at once. The explanation, guide and callback arguments are not shown here.
     */
    public boolean requestPermission(String explanation, String[] permissions, boolean showGuide, Runnable onGuide, boolean once) {
        if (activity == null) {
            return false;
        }
        java.util.List<String> denied = findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted(REQUEST_CODE);
            }
            return true;
        }
        requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /** Forgets the screen and the listener. */
    public void release() {
        activity = null;
        listener = null;
    }
}
