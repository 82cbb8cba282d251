/*
 * Blocks a new business while a mic connection is live or a match is pending, the same way for
 * every business type, and tears both down on stop.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig.BusinessType
import com.talvetra.momo.globalevent.GlobalEventManager
import com.talvetra.momo.universe.mic.manager.MicConnection

class MicConflict : ConflictStrategy {
    override fun isBusy() = MicConnection.isConnected() || MicConnection.isMatching()

    override fun checkConflict(businessType: BusinessType, showToast: Boolean): Boolean {
        return when (businessType) {
            else -> checkMicConnecting(showToast)
        }
    }

    override fun stop() {
        // The two checks are independent. A connected session is disconnected. A pending match is
        // closed by sending a native-to-lua event that asks the lua side to close its matching
        // page.
        if (MicConnection.isConnected()) {
            MicConnection.disconnect()
        }

        if (MicConnection.isMatching()) {
            GlobalEventManager.getInstance().sendEvent(
                GlobalEventManager.Event("LUA_UNIVERSE_CLOSE_MATCHING_PAGE").dst(
                    "lua"
                ).src("native"))
        }
    }

    private fun checkMicConnecting(showToast: Boolean): Boolean {
        if (MicConnection.isConnected() || MicConnection.isMatching()) {
            if (showToast) {
                Toaster.show("连麦中，请稍等再试")
            }
            return true
        }
        return false
    }
}
