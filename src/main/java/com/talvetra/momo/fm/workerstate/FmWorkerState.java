package com.talvetra.momo.fm.workerstate;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.app.AppContext;
import com.talvetra.momo.fm.broadcast.FMReceiver;
import com.talvetra.momo.fm.statistics.FmEndReason;

/**
 * Whether the FM radio works now and whether its room screen is open; while it works it listens
 * for the quit broadcast.
 */
public class FmWorkerState {
    private static volatile boolean working;
    private static volatile boolean roomOpen;
    private static FMReceiver quitReceiver;

    public static synchronized void start(boolean inRoom) {
        working = true;
        roomOpen = inRoom;
        if (quitReceiver == null) {
            quitReceiver = new FMReceiver(AppContext.getContext());
            quitReceiver.setReceiveListener(intent -> quit(FmEndReason.QUIT_BY_BROADCAST));
        }
    }

    public static boolean isWorking() {
        return working;
    }

    public static boolean isRoomOpen() {
        return working && roomOpen;
    }

    public static synchronized void quit(String reason) {
        MDLog.i("FM", "quit: " + reason);
        working = false;
        roomOpen = false;
        if (quitReceiver != null) {
            quitReceiver.unregister();
            quitReceiver = null;
        }
    }
}
