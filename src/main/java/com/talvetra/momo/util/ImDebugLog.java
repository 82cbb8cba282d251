package com.talvetra.momo.util;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.ImLogSwitch;

/** IM debug lines, written while the IM log switch is open. */
public class ImDebugLog {
    public static void log(String message) {
        if (ImLogSwitch.isImLogOpen()) {
            MDLog.i("ImDebugLog", message);
        }
    }
}
