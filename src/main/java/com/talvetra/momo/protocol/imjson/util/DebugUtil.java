package com.talvetra.momo.protocol.imjson.util;

import com.talvetra.mmutil.app.AppEnv;

/**
 * Whether debug-only output is shown: in debug builds only.
 */
public class DebugUtil {

    public static boolean isDebug() {
        return AppEnv.isDebug;
    }
}
