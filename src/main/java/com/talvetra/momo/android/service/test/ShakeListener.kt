/*
 * Decides on each shake whether to request the testing white list. It tears the service down if
 * testing or shake is off, and ignores shakes in the background or on certain screens. Otherwise
 * it calls checkPopShake, but only when no request is in flight and both cool-downs have passed.
 */
package com.talvetra.momo.android.service.test

import android.app.Activity
import android.os.SystemClock

import com.cosmos.mdlog.MDLog
import com.talvetra.momo.AppForegroundManager
import com.talvetra.momo.MomoKit
import com.talvetra.momo.android.service.test.helper.UserTestingHelper
import com.talvetra.momo.android.service.test.shake.ShakeEventListener
import com.talvetra.momo.android.service.test.shake.config.ShakeTestConfig
import com.talvetra.momo.maintab.SplashActivity
import com.talvetra.momo.videochat.friendvideo.videoOrderRoom.activity.WebPanelActivity

class ShakeListener : ShakeEventListener.ShakeListener {
    override fun onShake() {
        try {
            if (!UserTestingHelper.isUserTestingServiceOpen() || ShakeTestConfig.getInstance().shakeEnabled != 1) {
                UserTestingService.onDestroy()
                return
            }
            val activity: Activity? = MomoKit.getCurrentActivity()
            // && binds tighter than ||, so the WebPanelActivity case applies only while user
            // testing is open.
            if (!AppForegroundManager.isInForeground() || activity is SplashActivity
                    || UserTestingHelper.getUserTestingOpen().get() && activity is WebPanelActivity) {
                return
            }
            // Both windows are five seconds: one since the service object was initialized, one
            // since the last request finished. While lastPopTime is still 0, the second check
            // passes whenever the first does.
            if (SystemClock.uptimeMillis() - UserTestingService.startUptimeMillis > 5000L) {
                val nowUptimeMillis = SystemClock.uptimeMillis()
                if (nowUptimeMillis - UserTestingService.lastPopTime.get() > 5000L) {
                    if (!UserTestingService.whiteListChecking.get()) {
                        UserTestingService.checkPopShake()
                    }
                }
            }

        } catch (throwable: Throwable) {
            MDLog.printErrStackTrace("UserTestingService", throwable)
        }
    }
}
