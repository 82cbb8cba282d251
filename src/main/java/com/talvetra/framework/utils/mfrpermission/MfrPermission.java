package com.talvetra.framework.utils.mfrpermission;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/** Checks of the device's own switches that the app's features need. */
public class MfrPermission {

    /** The device's location switch. */
    public static class Location {
        public static boolean check(Context context) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return lm.isLocationEnabled();
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }
}
