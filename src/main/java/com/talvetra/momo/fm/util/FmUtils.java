package com.talvetra.momo.fm.util;

import com.talvetra.momo.fm.workerstate.FmWorkerState;

public class FmUtils {
    /** FM works with its room screen open. */
    public static boolean isInFmRoom() {
        return FmWorkerState.isRoomOpen();
    }

    /** FM works, with or without its room screen. */
    public static boolean isFmRunning() {
        return FmWorkerState.isWorking();
    }
}
