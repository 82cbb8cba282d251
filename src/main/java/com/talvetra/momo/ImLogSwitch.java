/*
 * Holds a shared IM log level and stores an IM logging on/off flag in key-value storage,
 * defaulting to off.
 */
package com.talvetra.momo;

import com.talvetra.framework.storage.kv.KV;

public class ImLogSwitch {
    // IM日志级别
    public static volatile int logLevel = 2;


    public static void setImLogOpen(boolean isOpen) {
        KV.putValue("IM_LOG_OPEN", Boolean.valueOf(isOpen));
    }

    public static boolean isImLogOpen() {
        return KV.getBoolean("IM_LOG_OPEN", false);
    }
}
