package com.talvetra.android.router.momo.util;

import com.talvetra.momo.agora.mr.conflictHelper.ConflictHelper;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;

/** Asks the conflict strategies through ConflictHelper. */
public class VideoConflictRouterImpl implements VideoConflictRouter {
    @Override
    public void prepareConflictCheck() {
        ConflictHelper.onInit();
    }

    @Override
    public boolean checkConflict(VideoConflictConfig.BusinessType type, boolean showTip) {
        return ConflictHelper.hasConflict(type, showTip);
    }
}
