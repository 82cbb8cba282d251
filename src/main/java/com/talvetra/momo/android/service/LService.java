/*
 * Periodically re-requests the device location and reports it when the current user's recorded fix
 * is too old. onCreate loads the location config and starts a Timer that fires after two seconds
 * and then every scanSpan seconds. Each tick compares the user's loc time with expiredTerm and, if
 * it is stale, posts to handler. The handler requests a location keyed by this service's hashCode.
 * The callback reports the fix, stamps the user's loc time and persists it on a background task.
 * onDestroy cancels the timer and the location request using the same key.
 */
package com.talvetra.momo.android.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.location.LocaterType;
import com.talvetra.framework.location.LocationCallback;
import com.talvetra.framework.location.LocationClient;
import com.talvetra.framework.location.LocationLogger;
import com.talvetra.framework.location.LocationResultCode;
import com.talvetra.framework.location.LocationUtil;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.appconfig.model.AppMultiConfig;
import com.talvetra.momo.common.Login;
import com.talvetra.momo.protocol.imjson.IMJLocationApi;
import com.talvetra.momo.service.user.UserService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 位置定位 服务
 */
public class LService extends Service {
    private TimerTask timerTask;
    private LocationCallback locationCallback = null;
    private AppMultiConfig.LocationConfig config;
    private Timer timer;
    /**
     * Built during field initialisation with no looper argument, this Handler binds to the looper
     * of the thread constructing the service, so location requests are issued there rather than on
     * the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                locationCallback = new LocationCallback() {

                    @Override
                    public void callback(final Location location, final boolean success, LocationResultCode code, final LocaterType locaterType) {
                        // Invalid fixes and a logged-out user are dropped, which leaves loc time
                        // unchanged, so the next stale tick requests a location again.
                        if (LocationUtil.isValid(location) && MomoUtils.getCurrentUser() != null) {
                            LocationLogger.log("LServer", location.getLatitude(), location.getLongitude(), location.getAccuracy(), success, locaterType.value());
                            TaskExecutor.execute(1, new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The server report is sent only while online, but the
                                        // local timestamp is updated regardless, so an offline fix
                                        // still postpones the next request by expiredTerm.
                                        if (Login.getInstance().isOnline()) {
                                            IMJLocationApi.reportLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), success ? 1 : 0, locaterType.value());
                                        }
                                        MomoUtils.getCurrentUser().setLocTimesec(System.currentTimeMillis());
                                        MDLog.i("LService_", "locType: " + success);
                                        MDLog.i("LService_", "loctime: " + MomoUtils.getCurrentUser().getLocTimesec());
                                        UserService.getInstance().updateLocationTimestamp(MomoUtils.getCurrentUser());
                                    } catch (Exception e) {
                                        MDLog.e("LService_", e.getMessage());
                                    }
                                }
                            });
                        }
                    }
                };
                LocationClient.requestLocation(LService.this.hashCode(), 102, locationCallback);
            }
            catch (Exception e) {
                MDLog.e("LService_", e.getMessage());
            }
            locationCallback = null;
        }

        ;
    };

    /**
     * Age is an absolute difference in whole seconds, so a timestamp in the future also counts as
     * old. For example, a loc time 600000 ms ago gives 600, which is expired when expiredTerm is
     * 600 or less. With a null config, nothing counts as expired.
     */
    private boolean isLocationExpired(long origintime) {
        long temp = Math.abs(origintime - System.currentTimeMillis()) / 1000;
        if (config != null && temp >= config.expiredTerm) {
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        config = MomoUtils.getLocationControlConfig();
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                MDLog.i("LService_", "LService timer start to run");
                if (MomoUtils.getCurrentUser() != null) {
                    long origintime = MomoUtils.getCurrentUser().getLocTimesec();
                    if (isLocationExpired(origintime)) {
                        handler.sendEmptyMessage(1);
                    }
                }

            }
        };
        // The period is scanSpan seconds converted to milliseconds with a long multiply; for
        // example, a scanSpan of 300 gives a tick every 300000 ms.
        timer.schedule(timerTask, 2000, config.scanSpan * 1000L);
        MDLog.i("LService_", "LService on created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timerTask.cancel();
        timer.cancel();
        timer.purge();
        // Uses the same hashCode key as requestLocation in handleMessage, tying the cancel to this
        // service's request.
        LocationClient.cancelLocation(this.hashCode());
        MDLog.i("LService_", "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
