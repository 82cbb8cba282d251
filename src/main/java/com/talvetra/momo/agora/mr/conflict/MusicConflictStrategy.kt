/*
 * Stops any playing music when another business checks for conflicts, without ever blocking that
 * business.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig
import com.talvetra.momo.music.MusicManager

class MusicConflictStrategy : ConflictStrategy {

    /**
     * Always returns false, whether or not a player instance exists, so music is halted but never
     * reported as a conflict.
     */
    private fun stopMusic(showTip: Boolean): Boolean {
        var hasConflict = false
        if (MusicManager.hasInstance()) {
            MusicManager.getInstance().stop()
            hasConflict = false
        }

        return hasConflict
    }

    override fun isBusy(): Boolean {
        // With no player instance nothing can be playing, so busy is false.
        if (MusicManager.hasInstance()) {
            return MusicManager.getInstance().isPlaying()
        }
        return false
    }

    override fun checkConflict(
        type: VideoConflictConfig.BusinessType,
        showTip: Boolean
    ): Boolean {
        return stopMusic(showTip)
    }

    override fun stop() {
        if (MusicManager.hasInstance()) {
            MusicManager.getInstance().stop()
        }
    }
}
