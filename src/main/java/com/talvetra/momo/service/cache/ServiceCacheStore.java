package com.talvetra.momo.service.cache;

import com.talvetra.momo.util.MomoKit;

import java.io.File;

/** The service answers cached on disk (the app's files/service_cache). */
public class ServiceCacheStore {
    private static final ServiceCacheStore INSTANCE = new ServiceCacheStore();

    public static ServiceCacheStore getInstance() {
        return INSTANCE;
    }

    public File getCacheDir() {
        return new File(MomoKit.getContext().getFilesDir(), "service_cache");
    }

    public void clearCache() {
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
