/*
 * Stand-in for the Matrix SDK's pthread hook (native, not served). No native thread is traced: once
 * committed with tracing on, dump writes the live Java threads whose names match the hooked
 * patterns, grouped by Java stack, in the hook's JSON form ("PthreadHook_not_exited" entries with
 * threads, count, native and java; native frames are unknown here and left empty).
 */
package com.tencent.matrix.hook.pthread;

import com.tencent.matrix.hook.AbsHook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class PthreadHook extends AbsHook {
    public static final PthreadHook INSTANCE = new PthreadHook();

    private final List<Pattern> hookThreads = new ArrayList<>();
    private volatile boolean traceEnabled;
    private ThreadStackShrinkConfig shrinkConfig;

    private PthreadHook() {
    }

    public PthreadHook setThreadStackShrinkConfig(ThreadStackShrinkConfig config) {
        shrinkConfig = config;
        return this;
    }

    public PthreadHook setThreadTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
        return this;
    }

    public synchronized PthreadHook addHookThread(String regex) {
        hookThreads.add(Pattern.compile(regex));
        return this;
    }

    public void dump(String path) {
        JSONArray entries = new JSONArray();
        if (isCommitted() && traceEnabled) {
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                String name = e.getKey().getName();
                if (!matches(name)) {
                    continue;
                }
                StringBuilder java = new StringBuilder();
                for (StackTraceElement frame : e.getValue()) {
                    java.append(java.length() == 0 ? "" : ";").append(frame);
                }
                String key = java.toString();
                if (!groups.containsKey(key)) {
                    groups.put(key, new JSONArray());
                }
                groups.get(key).put(thread(name, e.getKey().getId()));
            }
            for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
                entries.put(entry(g.getValue(), g.getKey()));
            }
        }
        try (Writer w = new FileWriter(new File(path))) {
            w.write(new JSONObject().put("PthreadHook_not_exited", entries).toString());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized boolean matches(String name) {
        for (Pattern p : hookThreads) {
            if (p.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject thread(String name, long tid) {
        try {
            return new JSONObject().put("name", name).put("tid", String.valueOf(tid));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject entry(JSONArray threads, String java) {
        try {
            return new JSONObject().put("threads", threads).put("count", String.valueOf(threads.length()))
                    .put("native", "").put("java", java);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class ThreadStackShrinkConfig {
        public boolean enabled;

        public ThreadStackShrinkConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
