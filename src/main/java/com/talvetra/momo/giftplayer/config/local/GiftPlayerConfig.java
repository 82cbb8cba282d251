package com.talvetra.momo.giftplayer.config.local;

import com.talvetra.framework.storage.kv.KV;

/**
 * The gift player's settings as the app keeps them on the device.
 */
public class GiftPlayerConfig {
    /** 1 lets super gifts play their effect; the server's config may store 0 to turn it off. */
    public static final String KEY_SUPER_EFFECT_SWITCH = "gift_super_effect_switch";

    private static final GiftPlayerConfig instance = new GiftPlayerConfig();

    public static GiftPlayerConfig getInstance() {
        return instance;
    }

    public int getSuperEffectSwitch() {
        return KV.getInt(KEY_SUPER_EFFECT_SWITCH, 1);
    }
}
