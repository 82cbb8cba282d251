package com.meituan.robust.manager.apt;

import com.meituan.robust.manager.HotfixConfigV2;
import com.talvetra.framework.storage.kv.KV;

/**
 * Reads the hot-fix config (HotfixConfigV2) from KV, under "HotfixConfigV2_" and the field's name; a value that
 * the server never set keeps HotfixConfigV2's default.
 */
public class HotfixConfigV2Getter {
    private static final HotfixConfigV2Getter INSTANCE = new HotfixConfigV2Getter();
    private final HotfixConfigV2 defaults = new HotfixConfigV2();

    public static HotfixConfigV2Getter get() {
        return INSTANCE;
    }

    public int hotfixSwitch() {
        return KV.getInt("HotfixConfigV2_hotfixSwitch", defaults.getHotfixSwitch());
    }

    public int applyMaxTime() {
        return KV.getInt("HotfixConfigV2_applyMaxTime", defaults.getApplyMaxTime());
    }
}
