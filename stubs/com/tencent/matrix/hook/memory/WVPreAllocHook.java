/*
 * Stand-in for the Matrix SDK's WebView pre-allocation hook (native, not served): nothing is hooked.
 */
package com.tencent.matrix.hook.memory;

import com.tencent.matrix.hook.AbsHook;

public final class WVPreAllocHook extends AbsHook {
    public static final WVPreAllocHook INSTANCE = new WVPreAllocHook();

    private WVPreAllocHook() {
    }
}
