package com.talvetra.mmutil;

import android.os.Build;

import com.talvetra.framework.storage.kv.KV;

/**
 * Device quirks that the server names: KV "key_webview_ua_models" lists (comma-separated) the
 * device models whose system WebView user agent must be read from a WebView instance.
 */
public final class DeviceSupport {
    private DeviceSupport() {
    }

    public static boolean needsWebViewUserAgent() {
        return listed(KV.getString("key_webview_ua_models", ""), Build.MODEL);
    }

    public static boolean listed(String list, String name) {
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty() && item.trim().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
