package com.talvetra.momo.util;

import android.os.Build;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmutil.DeviceSupport;

/**
 * App-level device quirks: KV "key_webview_ua_brands" lists (comma-separated) the manufacturers
 * whose system WebView user agent must be read from a WebView instance.
 */
public final class DeviceCompat {
    private DeviceCompat() {
    }

    public static boolean needsWebViewUserAgent() {
        return DeviceSupport.listed(KV.getString("key_webview_ua_brands", ""), Build.MANUFACTURER);
    }
}
