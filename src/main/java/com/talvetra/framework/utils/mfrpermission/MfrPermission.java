package com.talvetra.framework.utils.mfrpermission;

import android.content.Context;
import android.location.LocationManager;

/** Checks of the device's own switches that the app's features need. */
public class MfrPermission {

    /** The device's location switch. */
    public static class Location {
        public static boolean check(Context context) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isLocationEnabled();
        }
    }
}
