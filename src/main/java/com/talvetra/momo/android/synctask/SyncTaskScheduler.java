package com.talvetra.momo.android.synctask;

/**
 * Starts the app's sync tasks (the device id sync) once the app has started.
 */
public class SyncTaskScheduler {
    private static final SyncTaskScheduler INSTANCE = new SyncTaskScheduler();

    public static SyncTaskScheduler getInstance() {
        return INSTANCE;
    }

    public void start() {
        DeviceIdSyncTask.getInstance().start();
    }
}
