package com.talvetra.test.config.mode;

import com.talvetra.framework.storage.kv.KV;

/** The app's test mode: 1 is test mode, anything else normal; kept under KV "key_test_mode". */
public class TestModeManager {
    private static final TestModeManager INSTANCE = new TestModeManager();

    public static TestModeManager getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return KV.getInt("key_test_mode", 0);
    }
}
