package com.talvetra.momo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** What the floating windows need from the activity on top. */
public class ActivityHelper {
    /**
     * A floating window was added while this activity is on top: without the permission to draw
     * over other apps the window can't show, so the user is asked for it here.
     */
    public static void onTopActivityReady(Activity activity) {
        if (!Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
