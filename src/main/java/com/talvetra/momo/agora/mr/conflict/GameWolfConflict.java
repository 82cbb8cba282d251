/*
 * Decides whether the wolf game blocks another feature, using the static flags in WolfGameState.
 * checkConflict splits business types into two groups. The five profile, float-window and radio
 * types conflict only while the user is inside a wolf room. Every other type conflicts whenever
 * the game is running. isBusy and stop log the running flag, then read it or stop the game.
 */
package com.talvetra.momo.agora.mr.conflict;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.module.newgame.state.WolfGameState;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;

public class GameWolfConflict implements ConflictStrategy {
    @Override
    public boolean isBusy() {
        MDLog.i("WolfGame", "isGameWolfMediaBusy isRunning = " + WolfGameState.isRunning);
        return WolfGameState.isRunning;
    }

    @Override
    public boolean checkConflict(VideoConflictConfig.BusinessType businessType, boolean showToast) {
        return checkWolfConflict(businessType, showToast);
    }

    @Override
    public void stop() {
        MDLog.i("WolfGame", "isGameWolfMediaBusy stop = " + WolfGameState.isRunning);
        WolfGameState.stop();
    }

    private boolean checkWolfConflict(VideoConflictConfig.BusinessType businessType, boolean showToast) {
        // Example: with the game running but isInRoom() false, NEW_RADIO returns false, while
        // COMMON under the same state returns true.
        if (businessType == VideoConflictConfig.BusinessType.LIVE_PROFILE ||
                businessType == VideoConflictConfig.BusinessType.FLOAT_WINDOW_VCHAT_MEDIA||
                businessType == VideoConflictConfig.BusinessType.NEW_RADIO||
                businessType == VideoConflictConfig.BusinessType.FLOAT_WINDOW_KLIAO_MARRY_ROOM ||
                businessType == VideoConflictConfig.BusinessType.FLOAT_WINDOW_QUICK_CHAT_CHAT_VIDEO_ORDER_ROOM) {
            if (WolfGameState.isInRoom()){
                if (showToast) {
                    Toaster.show("请先退出心动狼人房间！");
                }
                return true;
            }
        } else {
            if (WolfGameState.isRunning) {
                if (showToast) {
                    Toaster.show("正在狼人房间中，功能暂不可用");
                }
                return true;
            }
        }
        return false;
    }
}
