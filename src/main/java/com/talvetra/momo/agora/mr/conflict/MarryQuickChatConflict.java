/*
 * Guards features against an active quick-chat media session, read from
 * QuickChatMediaState.isActive(). While the session is active, most business types are rejected
 * outright. The video-chat group listed in isVideoChatType is rejected only if the user is also
 * inside a room, according to the marry room repository. stop leaves the current room, and does
 * nothing when no session is active or no room is held.
 */
package com.talvetra.momo.agora.mr.conflict;

import com.talvetra.marry.quickchat.marry.media.state.QuickChatMediaState;
import com.talvetra.marry.room.repository.KliaoMarryRoomRepository;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;

public class MarryQuickChatConflict implements ConflictStrategy {
    @Override
    public boolean isBusy() {
        return QuickChatMediaState.isActive();
    }

    @Override
    public boolean checkConflict(VideoConflictConfig.BusinessType businessType, boolean showToast) {
        return checkMarryConflict(businessType, showToast);
    }

    @Override
    public void stop() {
        if (isBusy()) {
            if (KliaoMarryRoomRepository.Companion.getInstance().getCurrentRoom() != null) {
                KliaoMarryRoomRepository.Companion.getInstance().leaveRoom(2, false);
            }
        }
    }


    private boolean checkMarryConflict(VideoConflictConfig.BusinessType checkMarryBusinessType, boolean showToast) {
        if (isBusy()) {
            // Example: session active, type FLOAT_WINDOW_VCHAT_MEDIA and not in a room gives
            // false; the same state with type COMMON gives true.
            if (!isVideoChatType(checkMarryBusinessType) || isInMarryRoom()) {
                if (showToast) {
                    Toaster.show("正在缘分交友中，功能暂不可用");
                }
                return true;
            }
        }
        return false;
    }

    private boolean isVideoChatType(VideoConflictConfig.BusinessType businessType) {
        return businessType == VideoConflictConfig.BusinessType.LIVE_PROFILE ||
                businessType == VideoConflictConfig.BusinessType.FLOAT_WINDOW_VCHAT_MEDIA ||
                businessType == VideoConflictConfig.BusinessType.GAME_NEW_WOLF ||
                businessType == VideoConflictConfig.BusinessType.NEW_RADIO ||
                businessType == VideoConflictConfig.BusinessType.FLOAT_WINDOW_QUICK_CHAT_CHAT_VIDEO_ORDER_ROOM;
    }

    private boolean isInMarryRoom() {
        return KliaoMarryRoomRepository.Companion.getInstance().getRoomState().isInRoom();
    }
}
