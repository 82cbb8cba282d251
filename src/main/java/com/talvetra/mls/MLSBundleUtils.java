package com.talvetra.mls;

import android.os.Bundle;

/**
 * Packs a Lua page's start data into the extras of the activity that hosts it.
 */
public class MLSBundleUtils {
    public static final String KEY_INIT_DATA = "mls_init_data";

    public static InitData createInitData(String url) {
        return new InitData(url);
    }

    public static Bundle createBundle(InitData initData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INIT_DATA, initData);
        return bundle;
    }
}
