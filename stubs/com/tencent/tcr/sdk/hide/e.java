/*
 * Stand-in part of the cloud-streaming SDK (outside SDK): the log proxy that TcrSdk installs. Lines at or above
 * level b go to the Android log, to the app's TcrLogger a when one is set, and to the log file when c is on.
 */
package com.tencent.tcr.sdk.hide;

import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrLogger;

public final class e implements LogUtils.Proxy {
    public volatile TcrLogger a;
    public int b = Log.INFO;
    public boolean c;

    @Override
    public void log(int level, String tag, String msg) {
        if (level < b) {
            return;
        }
        Log.println(level, tag, msg);
        TcrLogger logger = a;
        if (logger != null) {
            logger.onLog(level, tag, msg);
        }
        if (c) {
            d$c.a.a(level, tag, msg);
        }
    }
}
