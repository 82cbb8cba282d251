/*
 * Guards against starting another business while the user is in a party order room, and leaves
 * that room on stop. For LIVE_PROFILE, FLOAT_WINDOW_VCHAT_MEDIA, NEW_RADIO,
 * FLOAT_WINDOW_KLIAO_MARRY_ROOM and GAME_NEW_WOLF, the room blocks only when the current room user
 * is also in the party. For every other type, being in the room is enough.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig.BusinessType
import com.talvetra.momo.quickchat.videoOrderRoom.common.OrderRoomConfig

class VideoOrderRoomConflict : ConflictStrategy {

    override fun isBusy() = OrderRoomConfig.isInRoom()

    override fun checkConflict(businessType: BusinessType, showToast: Boolean) =
        checkConflict2(businessType, showToast)

    private fun checkConflict2(businessType: BusinessType, showToast: Boolean): Boolean {
        return if (businessType == BusinessType.LIVE_PROFILE
            || businessType == BusinessType.FLOAT_WINDOW_VCHAT_MEDIA
            || businessType == BusinessType.NEW_RADIO
            || businessType == BusinessType.FLOAT_WINDOW_KLIAO_MARRY_ROOM
            || businessType == BusinessType.GAME_NEW_WOLF
        ) {
            // Example: a user in the room but not in the party gets false here when opening
            // GAME_NEW_WOLF, while COMMON goes to the else branch below and returns true.
            if (OrderRoomConfig.isInRoom() && OrderRoomConfig.getInstance().currentRoomUser.isInParty()) {
                if (showToast) {
                    Toaster.show("正在派对中，功能暂不可用")
                }
                true
            } else {
                if (OrderRoomConfig.isInRoom()) {
                    false
                } else {
                    if (OrderRoomConfig.isInRoom()) {
                        if (showToast) {
                            Toaster.show("正在派对中，功能暂不可用")
                        }
                        true
                    } else {
                        false
                    }
                }
            }
        } else {
            if (OrderRoomConfig.isInRoom()) {
                if (showToast) {
                    Toaster.show("正在派对中，功能暂不可用")
                }
                true
            } else {
                false
            }
        }
    }

    override fun stop() {
        if (OrderRoomConfig.isInRoom()) {
            val orderRoomInfo = OrderRoomConfig.getInstance().roomInfo
            if (orderRoomInfo != null) {
                // Leaves with code 2 only when room info exists, but release(true) runs either way
                // once the user is in a room.
                OrderRoomConfig.getInstance().leaveRoom(orderRoomInfo.roomId, 2)
            }
            OrderRoomConfig.getInstance().release(true)
        }
    }

}
