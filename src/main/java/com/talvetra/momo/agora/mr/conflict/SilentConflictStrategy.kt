/*
 * Reports nothing and stops nothing: both checks return false, no toast is shown, and stop is
 * empty.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig

class SilentConflictStrategy : ConflictStrategy {
    override fun isBusy(): Boolean {
        return false
    }

    override fun checkConflict(
        type: VideoConflictConfig.BusinessType,
        showTip: Boolean
    ): Boolean {
        return false
    }

    override fun stop() {
    }

}
