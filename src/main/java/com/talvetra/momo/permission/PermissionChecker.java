package com.talvetra.momo.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.talvetra.momo.android.view.dialog.CommonDialog;

/** Hands the result of a screen's permission request to its listener, and guides to the settings after a denial. */
public class PermissionChecker {
    private final Activity activity;
    private final OnPermissionListener listener;

    public PermissionChecker(Activity activity, OnPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** All granted: granted; any denied: denied; no result (the request was interrupted): canceled. */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            listener.onPermissionCanceled(requestCode);
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied(requestCode);
                return;
            }
        }
        listener.onPermissionGranted(requestCode);
    }

    /** Asks the user to allow the permission in the app's system settings, which the confirm button opens. */
    public void showPermissionGuide(String permission) {
        CommonDialog.makeConfirm(activity, "请在系统设置中允许 " + permission, (dialog, which) ->
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)))).show();
    }
}
