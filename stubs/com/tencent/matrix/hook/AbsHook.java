/*
 * Stand-in for the Matrix native hook SDK's hook base (outside SDK, native, not served).
 */
package com.tencent.matrix.hook;

public abstract class AbsHook {
    private volatile boolean committed;

    void onCommit() {
        committed = true;
    }

    public boolean isCommitted() {
        return committed;
    }
}
