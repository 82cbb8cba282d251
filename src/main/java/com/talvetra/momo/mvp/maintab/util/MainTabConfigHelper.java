package com.talvetra.momo.mvp.maintab.util;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.storage.kv.KV;

import org.json.JSONArray;

/** The main tabs as the server configures them (KV "tabConfig", a JSON array). */
public final class MainTabConfigHelper {
    private static volatile JSONArray tabs = new JSONArray();

    private MainTabConfigHelper() {
    }

    /** Reads the newly saved tab config; a broken one leaves the tabs as they were. */
    public static void onTabConfigSaved() {
        try {
            tabs = new JSONArray(KV.getString("tabConfig", "[]"));
            MDLog.i("MainTab", "tab config saved: %d tabs", tabs.length());
        } catch (Exception e) {
            MDLog.printErrStackTrace("MainTab", e);
        }
    }
}
