/* Stand-in part of the cloud-streaming SDK (outside SDK): the lowest level that the SDK logs. */
package com.tencent.tcr.sdk.hide;

import android.util.Log;

import com.tencent.component.utils.PropertyUtils;

public final class a {
    private a() {
    }

    /** The level set by the "tcr.log-level" property, else Log.INFO (4). */
    public static int a() {
        try {
            return Integer.parseInt(PropertyUtils.getQuickly("tcr.log-level", String.valueOf(Log.INFO)));
        } catch (NumberFormatException e) {
            return Log.INFO;
        }
    }
}
