/* Stand-in part of the cloud-streaming SDK (outside SDK): the device facts that TcrSdk.init logs. */
package com.tencent.tcr.sdk.hide.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

public final class b {
    private b() {
    }

    /** The device's ANDROID_ID. */
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Total memory in GB, rounded up. */
    public static long b(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return (info.totalMem + (1L << 30) - 1) >> 30;
    }
}
