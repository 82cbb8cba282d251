/*
 * Initializes MomoKit at startup and chains three providers onto the object that init returns: an
 * OAID result callback and two queries of teen-mode state.
 */
package com.talvetra.momo

import android.app.Application
import com.talvetra.momo.android.synctask.DeviceIdSyncTask
import com.talvetra.momo.mulog.MULog
import com.talvetra.momo.mulog.pair.MUPairItem
import com.talvetra.momo.util.MomoKit
import com.talvetra.momo.util.oaid.OaidCallback
import com.talvetra.momo.util.teenmode.TeenModeHelper

object AppBootstrap {

    /**
     * 陌陌引导初始化方法
     */
    fun init(application: Application) {
        MomoKit
            .init(
                application,
                12055,
                false
            )
            .setOaidCallbackProvider {
                // OAID success starts the device-id sync; failure logs the error code as an
                // OAID_Error business event under momo-basic and Application.
                object : OaidCallback {
                    override fun onSuccess() {
                        DeviceIdSyncTask.getInstance().start()
                    }

                    override fun onError(code: Int) {
                        MULog.business("momo-basic")
                            .secondLBusiness("Application")
                            .thirdLBusiness("OAID_Error")
                            .addBodyItem(MUPairItem.extra(code))
                            .commit()
                    }
                }
            }
            .setTeenModeProvider {
                // These lambdas read TeenModeHelper each time MomoKit invokes them, so the answer
                // follows the current teen-mode state rather than the state at init.
                TeenModeHelper.get()
                    .isTeenModeOn()
            }
            .setTeenModeRestrictedProvider {
                TeenModeHelper.get()
                    .isTeenModeRestricted()
            }
    }
}
