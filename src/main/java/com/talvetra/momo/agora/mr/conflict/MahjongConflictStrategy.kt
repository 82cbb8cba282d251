/*
 * Guards the mahjong game against other businesses and can shut it down. A conflict exists while
 * the game screen is open and not exiting, while the embedded game is still in a media channel
 * after the screen is gone, or while a game is playing. For its own GAME_MAHJONG type it first
 * stops a playing game, then checks again.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.android.module.mahjong.activity.GameMahjongActivity
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.AppGlobals
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig
import com.talvetra.momo.game.helper.GameHelper
import org.cocos2dx.lib.EmbGameMediaBridge

class MahjongConflictStrategy : ConflictStrategy {

    private fun isNewRadio(type: VideoConflictConfig.BusinessType): Boolean {
        return type == VideoConflictConfig.BusinessType.NEW_RADIO
    }

    private fun checkGameConflict(
        type: VideoConflictConfig.BusinessType,
        showTip: Boolean
    ): Boolean {
        var hasConflict = false
        if ((GameMahjongActivity.isRunning && !GameMahjongActivity.isExiting) ||
            (!GameMahjongActivity.isRunning && EmbGameMediaBridge.isInChannel()) ||
            isBusy()) {
            hasConflict = true
            // 新电台业务仅在游戏上麦时提示
            if ((!isNewRadio(type) || isOnMic()) && showTip) {
                Toaster.show("正在游戏中，功能暂不可用")
            }
        }

        return hasConflict
    }

    private fun isOnMic(): Boolean {
        return EmbGameMediaBridge.isOnMic()
    }

    override fun isBusy(): Boolean {
        return GameHelper.isPlaying()
    }

    override fun checkConflict(
        type: VideoConflictConfig.BusinessType,
        showTip: Boolean
    ): Boolean {
        var hasConflict = false
        when(type) {
            VideoConflictConfig.BusinessType.COMMON -> {
                hasConflict = checkGameConflict(type, showTip)
            }

            VideoConflictConfig.BusinessType.GAME_MAHJONG -> {
                if (isBusy()) {
                    stop()
                }
                hasConflict = checkGameConflict(type, showTip)
            }

            else -> {
                hasConflict = checkGameConflict(type, showTip)
            }
        }

        return hasConflict
    }

    override fun stop() {
        // Exiting the game and leaving the channel are checked separately, so either one can be
        // cleaned up on its own.
        if (GameHelper.isPlaying()) {
            GameHelper.exitGame(AppGlobals.getContext())
        }
        if (EmbGameMediaBridge.isInChannel()) {
            EmbGameMediaBridge.leaveChannel("")
        }
    }
}
