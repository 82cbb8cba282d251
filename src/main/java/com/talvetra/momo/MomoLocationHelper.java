/*
 * Configures the shared LocationClient: which locater backend it uses, how long a cached fix stays
 * valid, request timing, how fixes are uploaded and how location events are logged. initLocation
 * builds one LocationClientConfig from createLocater, a LocationCache, LocationAppConfig timing
 * values, a LocationApi uploader, a LocationHandler and a logger, then passes it to
 * LocationClient.init. On each lookup, LocationCache decides whether the stored fix is fresh
 * enough to return, first against the caller's maxAge and then against a fixed window for each
 * location type.
 */
package com.talvetra.momo;

import android.Manifest;
import android.content.Context;
import android.location.Location;

import com.talvetra.framework.location.LocaterConfig;
import com.talvetra.framework.location.LocaterType;
import com.talvetra.framework.location.LocationClient;
import com.talvetra.framework.location.LocationClientConfig;
import com.talvetra.framework.location.LocationListener;
import com.talvetra.framework.location.LocationLogger;
import com.talvetra.framework.location.LocationMode;
import com.talvetra.framework.location.LocationStore;
import com.talvetra.framework.location.LocationUploader;
import com.talvetra.framework.location.cache.BaseLocationCache;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.framework.utils.mfrpermission.MfrPermission;
import com.talvetra.momo.location.LocationHandler;
import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;
import com.talvetra.momo.mvp.maintab.mainimpl.appconfig.location.LocationAppConfig;
import com.talvetra.momo.permission.PermissionHelper;
import com.talvetra.momo.protocol.http.LocationApi;

/**
 * 定位管理类
 */
public class MomoLocationHelper {

    public static class LocationCache extends BaseLocationCache {

        /**
         * Math.abs makes each window symmetric, so a cacheTime ahead of the clock by less than the
         * window also counts as fresh. Example: type 2 with maxAge 0 and a fix 5 minutes old
         * returns the fix, since 300000 <= 600000.
         */
        @Override
        public LocationStore.Entry getCachedLocation(int type, long maxAge) {
            // A positive maxAge takes priority, and the per-type windows below apply only when it
            // fails. Here cacheTime is compared directly with the clock in milliseconds.
            if (maxAge > 0 && Math.abs(System.currentTimeMillis() - cacheTime) <= maxAge) {
                return cachedLocation;
            }

            // 按定位类型判断缓存是否仍有效
            switch (type) {
                // Type 1 allows only 60000 ms, one minute.
                case 1:
                    if (Math.abs(System.currentTimeMillis() - cacheTime) <= 60 * 1000) {
                        return cachedLocation;
                    }
                    break;

                // Types 2, 3, 5 and 6 share a 600000 ms window, ten minutes.
                case 2:
                    if (Math.abs(System.currentTimeMillis() - cacheTime) <= 10 * 60 * 1000) {
                        return cachedLocation;
                    }
                    break;

                case 3:
                    if (Math.abs(System.currentTimeMillis() - cacheTime) <= 10 * 60 * 1000) {
                        return cachedLocation;
                    }
                    break;

                case 5:
                    if (Math.abs(System.currentTimeMillis() - cacheTime) <= 10 * 60 * 1000) {
                        return cachedLocation;
                    }
                    break;
                case 6:
                    if (Math.abs(System.currentTimeMillis() - cacheTime) <= 10 * 60 * 1000) {
                        return cachedLocation;
                    }
            }

            // Expired entries, and any type not listed (such as 4), return null.
            return null;
        }
    }

    public static LocaterConfig createLocater() {
        int locationType;
        LocaterType locaterType;
        // When MomoUtils.isNotSupported() is true, the saved preference is ignored and GOOGLE is
        // forced.
        if (MomoUtils.isNotSupported()) {
            locaterType = LocaterType.valueOf(LocaterType.GOOGLE.value());
        } else {
            // Uses the type saved under this KV key, or ALL when none has been saved.
            locationType = KV.getInt("momolocate_locater_type_6_2", LocaterType.ALL.value());
            locaterType = LocaterType.valueOf(locationType);
        }

        LocaterConfig locater = new LocaterConfig();
        locater.setLocaterType(locaterType);
        // BOTH mode is set whatever the locater type is.
        locater.setLocationMode(LocationMode.BOTH);
        return locater;
    }

    public static void initLocation(final Context context) {

        // Timeout and interval come from LocationAppConfig in seconds and are converted to
        // milliseconds (30 s becomes 30000 ms). They are read once, when init runs.
        LocationClient.init(new LocationClientConfig.Builder()
                .context(context)
                .locaterConfig(createLocater())
                .cache(new LocationCache())
                .timeout(LocationAppConfig.getInstance().getTimeoutSeconds() * 1000L)
                .interval(LocationAppConfig.getInstance().getIntervalSeconds() * 1000L)
                .listener(new LocationListener() {
                    // The start and stop callbacks do nothing.
                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onStart() {

                    }
                })
                .uploader(new LocationUploader() {
                    // Coordinates and accuracy are read from the Location object and sent with
                    // handlerType through LocationApi. Its int result is returned as is, and its
                    // exceptions propagate to the caller.
                    @Override
                    public int upload(final Location location, double latitude, double longitude, float accuracy, int handlerType) throws Exception {
                        return LocationApi.getInstance().uploadLocation(location, location.getLatitude(), location.getLongitude(), location.getAccuracy(), handlerType);
                    }
                })
                .handler(new LocationHandler())
                .logger(new LocationLogger() {
                    // All three logger methods check LocationAppConfig's log switch first and send
                    // nothing when it is 0. Otherwise each commits one MULog event under
                    // "momo-basic" / "Location", with its own third-level name.
                    @Override
                    public void logResultType(final int aimStrategy, final int locateStrategy) {
                        if (LocationAppConfig.getInstance().getLogSwitch() == 0) {
                            return;
                        }
                        // Besides the two strategies, this event records whether the manufacturer
                        // location check passes and whether ACCESS_FINE_LOCATION is granted, each
                        // as "1" or "0".
                        MULog.business("momo-basic")
                                .secondLBusiness("Location")
                                .thirdLBusiness("result_type")
                                .addBodyItem(MUPairItem.type(aimStrategy))
                                .addBodyItem(MUPairItem.errorCode(locateStrategy))
                                .addBodyItem(new MUPairItem("enable", MfrPermission.Location.check(MomoUtils.getAppContext()) ? "1" : "0"))
                                .addBodyItem(new MUPairItem("hasPermission", PermissionHelper.getInstance().checkPermission(MomoUtils.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) ? "1" : "0"))
                                .commit();
                    }


                    @Override
                    public void logRequest(final int aimStrategy, final boolean openGps) {
                        if (LocationAppConfig.getInstance().getLogSwitch() == 0) {
                            return;
                        }
                        // Records the aim strategy and whether GPS was requested to be on.
                        MULog.business("momo-basic")
                                .secondLBusiness("Location")
                                .thirdLBusiness("request")
                                .addBodyItem(MUPairItem.type(aimStrategy))
                                .addBodyItem(new MUPairItem("openGps", openGps))
                                .commit();
                    }

                    @Override
                    public void logResult(final int aimStrategy, final int locateStrategy, final boolean success, final boolean hasMockGps) {
                        if (LocationAppConfig.getInstance().getLogSwitch() == 0) {
                            return;
                        }
                        // locateStrategy goes into the errorCode field, and the success and
                        // mock-GPS flags are added as booleans.
                        MULog.business("momo-basic")
                                .secondLBusiness("Location")
                                .thirdLBusiness("result")
                                .addBodyItem(MUPairItem.type(aimStrategy))
                                .addBodyItem(MUPairItem.errorCode(locateStrategy))
                                .addBodyItem(new MUPairItem("locAvailable", success))
                                .addBodyItem(new MUPairItem("isFromMock", hasMockGps))
                                .commit();
                    }
                }).build());
    }

}
