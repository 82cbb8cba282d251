/*
 * Reports a conflict while the user is in a voice chat room, and exits the room on stop.
 * Certification and game entries are blocked only when the user is also on the mic, while every
 * other type is blocked by room presence alone.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig.BusinessType
import com.talvetra.momo.voicechat.VoiceChatHelper

class VoiceChatConflict : ConflictStrategy {
    override fun isBusy(): Boolean {
        return VoiceChatHelper.isInRoom()
    }

    override fun checkConflict(businessType: BusinessType, showToast: Boolean): Boolean {
        return when (businessType) {
            BusinessType.COMMON -> checkInVoiceChat(showToast)
            // Example: a listener in a room but off the mic can open GAME (false here) but not
            // COMMON (true).
            BusinessType.CERTIFY,
            BusinessType.GAME,
            BusinessType.GAME_H5LOBBY,
            BusinessType.GAME_YOYO,
            BusinessType.GAME_MAHJONG -> checkInVoiceChatStrict(showToast)
            else -> checkInVoiceChat(showToast)
        }
    }

    /**
     * recordExit and exitRoom both use reason code 8, and both run only while the user is in a
     * room.
     */
    override fun stop() {
        if (isBusy()) {
            VoiceChatHelper.getInstance().recordExit(8, "连麦业务冲突，退出房间")
            VoiceChatHelper.getInstance().exitRoom(8)
        }
    }

    private fun checkInVoiceChat(showToast: Boolean): Boolean {
        if (isBusy()) {
            if (showToast) {
                Toaster.show("需要先退出聊天室，才能使用该功能")
            }
            return true
        }
        return false
    }

    private fun checkInVoiceChatStrict(showToast: Boolean): Boolean {
        // Both conditions must hold, and isOnMic is read only when isBusy is true.
        if (isBusy() && VoiceChatHelper.isOnMic()) {
            if (showToast) {
                Toaster.show("需要先退出聊天室，才能使用该功能")
            }
            return true
        }
        return false
    }
}
