package com.talvetra.momo.android.synctask;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.util.MomoKit;

/**
 * Syncs the device ids (the OAID as it is then) into the app's store, off the main thread, each time
 * it is started: by the start screen's sync tasks, and once the OAID has come.
 */
public class DeviceIdSyncTask {
    public static final String KEY_DEVICE_OAID = "key_device_oaid";
    private static final DeviceIdSyncTask INSTANCE = new DeviceIdSyncTask();

    public static DeviceIdSyncTask getInstance() {
        return INSTANCE;
    }

    public void start() {
        new Thread(() -> KV.putValue(KEY_DEVICE_OAID, MomoKit.getOaid()), "DeviceIdSyncTask").start();
    }
}
