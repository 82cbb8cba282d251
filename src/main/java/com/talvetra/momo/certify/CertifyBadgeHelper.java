package com.talvetra.momo.certify;

import com.talvetra.framework.storage.kv.KV;

/**
 * The "new" badge on the real-person certification entry: shown until the user has seen it.
 */
public class CertifyBadgeHelper {
    private static final String KEY = "key_certify_badge_read";

    public static boolean isBadgeRead() {
        return KV.getBoolean(KEY, false);
    }

    public static void markBadgeRead() {
        KV.putValue(KEY, true);
    }
}
