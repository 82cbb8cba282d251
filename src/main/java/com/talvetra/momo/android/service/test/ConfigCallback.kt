/*
 * Receives the white-list result requested by UserTestingService.checkPopShake and passes the data
 * on. On both success and error it clears the in-flight flag and records the time that starts the
 * five second cool-down.
 */
package com.talvetra.momo.android.service.test

import com.cosmos.mdlog.MDLog
import com.talvetra.framework.rxjava.subscriber.CommonSubscriber
import com.talvetra.momo.android.service.test.data.UserTestingConfigData

/**
 * 描述：摇一摇 请求白名单回调
 */
internal class ConfigCallback : CommonSubscriber<UserTestingConfigData>() {
    override fun onNext(configData: UserTestingConfigData) {
        super.onNext(configData)
        MDLog.i("UserTestingService", "checkPopShake22 isTryRequestWhiteList=${UserTestingService.whiteListChecking.get()}")

        UserTestingService.handleConfigData(configData)

        // Runs after handleConfigData, so the cool-down starts only once the result is handled.
        UserTestingService.resetChecking()
    }

    override fun onError(e: Throwable?) {
        UserTestingService.resetChecking()
        MDLog.i("UserTestingService", "checkPopShake33 isTryRequestWhiteList="
                + UserTestingService.whiteListChecking.get())
    }
}
