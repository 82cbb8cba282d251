/*
 * Singleton that gives the flash photo switch, read from key-value storage on every call.
 */
package com.talvetra.momo.album.config;

import com.talvetra.framework.storage.kv.KV;

public class FlashPhotoConfig {
    /**
     * Loaded on the first getInstance call, so the instance is created lazily.
     */
    private static class ConfigHolder {
        private static final FlashPhotoConfig INSTANCE = new FlashPhotoConfig();
    }

    public static FlashPhotoConfig getInstance() {
        return ConfigHolder.INSTANCE;
    }

    /**
     * 闪照功能开关
     */
    public int getFlashPhotoEnable() {
        return KV.getInt("config_v2_sp_512_flasPhoto_enable", 1);
    }

}
