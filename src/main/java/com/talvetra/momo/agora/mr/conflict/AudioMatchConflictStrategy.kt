/*
 * Decides whether a nearby audio call blocks another business from starting, and ends that call on
 * request. checkConflict treats every business type except NEARBY_AUDIO as conflicting while a
 * call is in progress, and shows a toast when asked. stop ends the call and records an end reason.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.videochat.VideoChatStatus

class AudioMatchConflictStrategy : ConflictStrategy {

    /**
     * Returns the in-call flag as the conflict result; the toast appears only when showTip is true
     * as well.
     */
    private fun checkAudioCall(showTip: Boolean): Boolean {
        val isInCalling = NearbyAudioManager.isInCallFlow()
        if (isInCalling) {
            if (showTip) {
                Toaster.show("语音中不可使用该功能")
            }
        }

        return isInCalling
    }

    override fun isBusy(): Boolean {
        return NearbyAudioManager.isInCallFlow()
    }

    override fun checkConflict(
        type: VideoConflictConfig.BusinessType,
        showTip: Boolean
    ): Boolean {
        var hasConflict = false
        when(type) {
            VideoConflictConfig.BusinessType.COMMON -> {
                hasConflict = checkAudioCall(showTip)
            }

            VideoConflictConfig.BusinessType.NEARBY_AUDIO -> {
                // have no conflict
            }

            else -> {
                hasConflict = checkAudioCall(showTip)
            }
        }

        return hasConflict
    }

    override fun stop() {
        if (NearbyAudioManager.isInCallFlow()) {
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_BY_OTHER_AUDIO)
            // Set only when a call was actually ended, so stopping while idle leaves the shared
            // end reason untouched.
            VideoChatStatus.endReason = 12
        }
    }
}
