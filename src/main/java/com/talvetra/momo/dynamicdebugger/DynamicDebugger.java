package com.talvetra.momo.dynamicdebugger;

import com.talvetra.framework.storage.kv.KV;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote debugging of one device's logs: the tags to log (a JSON array under KV
 * "dynamic_debugger_log_tags") and the level to log them at (KV "dynamic_debugger_log_level").
 */
public class DynamicDebugger {

    public static List<String> getLogTags() {
        List<String> tags = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(KV.getString("dynamic_debugger_log_tags", "[]"));
            for (int i = 0; i < json.length(); i++) {
                tags.add(json.getString(i));
            }
        } catch (Exception ignore) {
        }
        return tags;
    }

    public static int getLogLevel() {
        return KV.getInt("dynamic_debugger_log_level", 0);
    }
}
