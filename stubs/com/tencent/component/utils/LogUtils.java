/*
 * Stand-in for the cloud-streaming SDK's log helper (outside SDK, not served by a registry): writes to the
 * Android log, and to the proxy that TcrSdk installs once one is set.
 */
package com.tencent.component.utils;

import android.util.Log;

public final class LogUtils {
    /** Receives every line once TcrSdk has installed it. */
    public interface Proxy {
        void log(int level, String tag, String msg);
    }

    private static volatile Proxy sProxy;

    private LogUtils() {
    }

    public static void setProxy(Proxy proxy) {
        sProxy = proxy;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        Proxy proxy = sProxy;
        if (proxy != null) {
            proxy.log(level, tag, msg);
        } else {
            Log.println(level, tag, msg);
        }
    }
}
