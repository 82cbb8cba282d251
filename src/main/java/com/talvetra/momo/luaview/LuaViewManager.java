package com.talvetra.momo.luaview;

/** The Lua pages' manager; the Lua runtime is not in this build, so it only notes the background. */
public class LuaViewManager {
    private static final LuaViewManager INSTANCE = new LuaViewManager();
    private volatile boolean background;

    public static LuaViewManager getInstance() {
        return INSTANCE;
    }

    public void onAppBackground() {
        background = true;
    }
}
