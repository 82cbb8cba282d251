/*
 * Lazily created singleton whose getShakeEnabled reads an int flag from KV storage, giving 0 when
 * the key is unset.
 */
package com.talvetra.momo.android.service.test.shake.config;

import com.talvetra.framework.storage.kv.KV;

public class ShakeTestConfig {

    public static ShakeTestConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private static class InstanceHolder {
        private static final ShakeTestConfig INSTANCE = new ShakeTestConfig();
    }

    public int getShakeEnabled() {
        return KV.getInt("config_v2_sp_483_shake_test_enable", 0);
    }

}
