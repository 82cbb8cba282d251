/*
 * Reports a friend video or voice call as a conflict for other businesses, and can end that call.
 * Every business type except FRIEND_QCHAT conflicts while a call is active. stop ends the call
 * through the manager, stops the video engine and records an end reason.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig
import com.talvetra.momo.videochat.VideoChatStatus
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatManager
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatSession
import com.talvetra.momo.videochat.friendvideo.single.engine.VideoChatEngine

class FriendVideoConflictStrategy : ConflictStrategy {

    private fun checkFriendCall(showTip: Boolean): Boolean {
        val isInFunction = FriendQChatManager.isInCall()
        if (isInFunction) {
            if (showTip) {
                Toaster.show(
                    if(FriendQChatSession.getChatType() == 0) {
                        "好友视频通话中不可使用该功能"
                    } else {
                        "好友语音通话中不可使用该功能"
                    }
                )
            }
        }

        return isInFunction
    }

    override fun isBusy(): Boolean {
        return FriendQChatManager.isInCall()
    }

    override fun checkConflict(
        type: VideoConflictConfig.BusinessType,
        showTip: Boolean
    ): Boolean {
        var hasConflict = false
        when(type) {
            VideoConflictConfig.BusinessType.COMMON -> {
                hasConflict = checkFriendCall(showTip)
            }

            VideoConflictConfig.BusinessType.FRIEND_QCHAT -> {
                // have no conflict
            }

            else -> {
                hasConflict = checkFriendCall(showTip)
            }
        }

        return hasConflict
    }

    /**
     * Acts only while a call is active, so stopping while idle changes neither the engine nor the
     * shared end reason.
     */
    override fun stop() {
        if (FriendQChatManager.isInCall()) {
            FriendQChatManager.endCall()
            VideoChatEngine.stopChat()
            VideoChatStatus.endReason = 12
        }
    }
}
