package com.talvetra.momo.util.device;

import android.os.Build;

/** The device, as the app reports it. */
public class DeviceInfoUtil {
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
