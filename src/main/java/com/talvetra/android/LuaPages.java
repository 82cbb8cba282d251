package com.talvetra.android;

/** Addresses of the Lua pages that the app opens by name. */
public class LuaPages {
    public static final String AUTH_DEVICE_PAGE = "https://s.app.example/fep/app/LuaProject/Login/v-/1.x/sources/AuthDevicePage.lua";
}
