package com.talvetra.momo.util.teenmode;

import com.talvetra.framework.storage.kv.KV;

/** Teen mode state, as the teen-mode settings keep it in KV. */
public class TeenModeHelper {
    public static final String KEY_TEEN_MODE_ON = "key_teen_mode_on";
    public static final String KEY_TEEN_MODE_RESTRICTED = "key_teen_mode_restricted";
    private static final TeenModeHelper INSTANCE = new TeenModeHelper();

    public static TeenModeHelper get() {
        return INSTANCE;
    }

    public boolean isTeenModeOn() {
        return KV.getBoolean(KEY_TEEN_MODE_ON, false);
    }

    public boolean isTeenModeRestricted() {
        return isTeenModeOn() && KV.getBoolean(KEY_TEEN_MODE_RESTRICTED, false);
    }
}
