package com.talvetra.framework.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.util.MomoKit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Asks the device for one location: from the GPS provider, else the network one. Requests are
 * kept by the caller's key so that the caller can cancel them. The last location is kept in
 * LastLocation. After init, the client follows the device's fixes at the configured interval:
 * each is cached, logged and uploaded on the config's handler.
 */
public class LocationClient {
    private static final Map<Object, LocationListener> REQUESTS = new ConcurrentHashMap<>();
    private static volatile LocationClientConfig config;
    private static volatile boolean located;

    @SuppressWarnings("MissingPermission")
    public static void init(LocationClientConfig clientConfig) {
        config = clientConfig;
        located = false;
        LocationManager lm = (LocationManager) clientConfig.context.getSystemService(Context.LOCATION_SERVICE);
        int aim = clientConfig.locaterConfig.getLocaterType().value();
        clientConfig.logger.logRequest(aim, lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
        clientConfig.listener.onStart();
        LocationListener updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onFix(clientConfig, location);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        try {
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.isProviderEnabled(p)) {
                    lm.requestLocationUpdates(p, clientConfig.interval, 0, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // No location permission yet: the timeout below reports the failure.
            MDLog.printErrStackTrace("LocationClient", e);
        }
        clientConfig.handler.postDelayed(() -> {
            if (!located && config == clientConfig) {
                clientConfig.logger.logResult(aim, LocaterType.SYSTEM.value(), false, false);
                clientConfig.listener.onStop();
            }
        }, clientConfig.timeout);
    }

    private static void onFix(LocationClientConfig c, Location location) {
        located = true;
        int aim = c.locaterConfig.getLocaterType().value();
        int type = LocaterType.SYSTEM.value();
        LastLocation.set(location.getLatitude(), location.getLongitude());
        c.cache.save(new LocationStore.Entry(location, type));
        c.logger.logResultType(aim, type);
        c.logger.logResult(aim, type, true, location.isFromMockProvider());
        c.handler.post(() -> {
            try {
                c.uploader.upload(location, location.getLatitude(), location.getLongitude(), location.getAccuracy(), type);
            } catch (Exception e) {
                MDLog.printErrStackTrace("LocationClient", e);
            }
        });
    }

    /** scene names the caller's purpose (102: the periodic report). */
    @SuppressWarnings("MissingPermission")
    public static void requestLocation(Object key, int scene, LocationCallback callback) {
        LocationManager lm = (LocationManager) MomoKit.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm != null && lm.isProviderEnabled(p)) {
                provider = p;
                break;
            }
        }
        if (provider == null) {
            callback.callback(null, false, LocationResultCode.RESULT_CODE_FAILED, LocaterType.SYSTEM);
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                REQUESTS.remove(key);
                LastLocation.set(location.getLatitude(), location.getLongitude());
                callback.callback(location, true, LocationResultCode.RESULT_CODE_OK, LocaterType.SYSTEM);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        LocationListener old = REQUESTS.put(key, listener);
        if (old != null) {
            lm.removeUpdates(old);
        }
        lm.requestSingleUpdate(provider, listener, Looper.getMainLooper());
    }

    public static void cancelLocation(Object key) {
        LocationListener listener = REQUESTS.remove(key);
        if (listener != null) {
            LocationManager lm = (LocationManager) MomoKit.getContext().getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(listener);
        }
    }
}
