package com.talvetra.android.router.momo.util;

import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;

/** Whether a business that plays video or sound may start now, given the ones running. */
public interface VideoConflictRouter {
    void prepareConflictCheck();

    /** True when a running business blocks the given one (with a tip when showTip is set). */
    boolean checkConflict(VideoConflictConfig.BusinessType type, boolean showTip);
}
