/*
 * Stand-in for the Matrix native hook SDK's manager (outside SDK, native, not served): it keeps the
 * added hooks and marks them committed; no native function is hooked.
 */
package com.tencent.matrix.hook;

import java.util.LinkedHashSet;
import java.util.Set;

public final class HookManager {
    public static final HookManager INSTANCE = new HookManager();

    private final Set<AbsHook> pending = new LinkedHashSet<>();

    private HookManager() {
    }

    public synchronized HookManager addHook(AbsHook hook) {
        if (hook != null) {
            pending.add(hook);
        }
        return this;
    }

    public synchronized void commitHooks() {
        for (AbsHook hook : pending) {
            hook.onCommit();
        }
        pending.clear();
    }
}
