package com.talvetra.cleaner.config;

import com.talvetra.framework.storage.kv.KV;

/** The cleanup's settings: force clean (KV "cleaner_force_clean") treats everything as expired. */
public class CleanConfig {
    public static boolean isForceClean() {
        return KV.getBoolean("cleaner_force_clean", false);
    }
}
