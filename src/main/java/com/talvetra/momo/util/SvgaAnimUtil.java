package com.talvetra.momo.util;

import com.talvetra.framework.storage.kv.KV;

/** The voice match's new-user mode: on until a match start finds the user is not new. */
public class SvgaAnimUtil {
    private static final String KEY_NEW_USER_MODE = "key_audio_match_new_user_mode";

    public static boolean shouldUseNewUserMode() {
        return KV.getBoolean(KEY_NEW_USER_MODE, true);
    }

    public static void clearNewUserMode() {
        KV.put(KEY_NEW_USER_MODE, false);
    }
}
