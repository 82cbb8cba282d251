package com.talvetra.momo.agora.mr.conflict

import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig

/**
 * An implementation may end its own business inside checkConflict and still report no conflict.
 */
interface ConflictStrategy {
    /**
     * 业务是否正在进行
     */
    fun isBusy(): Boolean

    /***
     * @param type 调用业务类型
     * @param showTip true则冲突时提示, false不提示
     * @return 是否有冲突
     */
    fun checkConflict(type: VideoConflictConfig.BusinessType, showTip: Boolean): Boolean

    /***
     * 使冲突业务停掉
     */
    fun stop()
}
