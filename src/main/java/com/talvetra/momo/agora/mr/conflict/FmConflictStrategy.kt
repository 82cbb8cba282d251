/*
 * Checks whether the FM radio feature blocks another business, and can shut it down. Being inside
 * an FM room is a hard conflict with an optional toast. If FM is only running outside a room, a
 * quit broadcast is sent instead and the caller is not blocked. UNI_FM callers never conflict.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.mmutil.app.AppContext
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig
import com.talvetra.momo.fm.broadcast.FMReceiver
import com.talvetra.momo.fm.statistics.FmEndReason
import com.talvetra.momo.fm.util.FmUtils
import com.talvetra.momo.fm.workerstate.FmWorkerState

class FmConflictStrategy : ConflictStrategy {

    private fun checkFmConflict(showTip: Boolean): Boolean {
        var hasConflict = false
        if (FmUtils.isInFmRoom()) {
            if (showTip) {
                Toaster.show("需要先退出小宇宙电台，才能使用该功能")
            }
            hasConflict = true
        } else if (FmUtils.isFmRunning()) {
            FMReceiver.sendQuit(AppContext.getContext())
        }

        return hasConflict
    }

    override fun isBusy(): Boolean {
        return FmWorkerState.isWorking()
    }

    override fun checkConflict(
        type: VideoConflictConfig.BusinessType,
        showTip: Boolean
    ): Boolean {
        var hasConflict = false
        when(type) {
            VideoConflictConfig.BusinessType.COMMON -> {
                hasConflict = checkFmConflict(showTip)
            }

            VideoConflictConfig.BusinessType.UNI_FM -> {
                // have no conflict
            }

            else -> {
                hasConflict = checkFmConflict(showTip)
            }
        }

        return hasConflict
    }

    override fun stop() {
        if (isBusy()) {
            FmWorkerState.quit(FmEndReason.QUIT_BY_ME_IN_DIALOG)
        }
    }
}
