/*
 * Holds one public flag for whether the cursor is shown; toString labels it cursorShowStatus.
 */
package com.tencent.tcr.sdk.api.data;

public class CursorState {

    public boolean cursorShowState;

    public CursorState(boolean cursorState) {
        this.cursorShowState = cursorState;
    }

    @Override
    public String toString() {
        return "CursorState{" +
                "cursorShowStatus=" + cursorShowState +
                '}';
    }
}
