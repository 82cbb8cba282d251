package com.talvetra.momo.android.synctask;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.util.MomoKit;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Syncs the device ids (the OAID) into the app's store once per process, off the main thread.
 */
public class DeviceIdSyncTask {
    public static final String KEY_DEVICE_OAID = "key_device_oaid";
    private static final DeviceIdSyncTask INSTANCE = new DeviceIdSyncTask();
    private final AtomicBoolean started = new AtomicBoolean();

    public static DeviceIdSyncTask getInstance() {
        return INSTANCE;
    }

    public void start() {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        new Thread(() -> KV.putValue(KEY_DEVICE_OAID, MomoKit.getOaid()), "DeviceIdSyncTask").start();
    }
}
