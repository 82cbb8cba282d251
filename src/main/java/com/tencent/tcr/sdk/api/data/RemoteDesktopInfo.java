/*
 * Carries whether the remote cursor is showing, plus four deprecated window-offset and screen-size
 * fields. All fields are public and set by the constructor, and toString prints every one of them.
 */
package com.tencent.tcr.sdk.api.data;

public class RemoteDesktopInfo {

    public boolean mCursorShowing;
    /**
     * 废弃参数
     */
    @Deprecated
    public int mAppWindowLeftOffset;
    /**
     * 废弃参数
     */
    @Deprecated
    public int mAppWindowTopOffset;
    /**
     * 废弃参数
     */
    @Deprecated
    public int mScreenWidth;
    /**
     * 废弃参数
     */
    @Deprecated
    public int mScreenHeight;

    /**
     * The four int arguments run left offset, top offset, width, height; because they share a
     * type, swapped arguments still compile.
     */
    public RemoteDesktopInfo(boolean cursorShowing,
                             int appWindowLeftOffset,
                             int appWindowTopOffset,
                             int screenWidth,
                             int screenHeight) {
        this.mCursorShowing = cursorShowing;
        this.mAppWindowLeftOffset = appWindowLeftOffset;
        this.mAppWindowTopOffset = appWindowTopOffset;
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
    }

    @Override
    public String toString() {
        // Prints the deprecated fields too, so log output shows whatever values were passed in.
        return "RemoteDesktopInfo{" +
                "mCursorShowing=" + mCursorShowing +
                ", mAppWindowLeftOffset=" + mAppWindowLeftOffset +
                ", mAppWindowTopOffset=" + mAppWindowTopOffset +
                ", mScreenWidth=" + mScreenWidth +
                ", mScreenHeight=" + mScreenHeight +
                '}';
    }
}
