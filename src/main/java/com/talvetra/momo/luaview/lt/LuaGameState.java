package com.talvetra.momo.luaview.lt;

/** Set by the Lua pages while one of their games is played. */
public class LuaGameState {
    public static volatile boolean isGaming;
}
