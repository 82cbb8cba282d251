/*
 * Stand-in for the cloud-streaming SDK's system-property reader (outside SDK): reads android.os.SystemProperties.
 */
package com.tencent.component.utils;

import android.text.TextUtils;

public final class PropertyUtils {
    private PropertyUtils() {
    }

    /** The property's value, or def when it is unset or can't be read. */
    public static String getQuickly(String key, String def) {
        try {
            String value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return TextUtils.isEmpty(value) ? def : value;
        } catch (Exception e) {
            return def;
        }
    }
}
