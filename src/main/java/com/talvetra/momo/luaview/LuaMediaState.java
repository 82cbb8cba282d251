package com.talvetra.momo.luaview;

/** Set by the Lua pages while one of them uses the microphone or a call, with the tip to show. */
public class LuaMediaState {
    public static volatile boolean isMediaBusy;
    public static volatile String busyTip;
}
