package com.talvetra.momo.service.storage;

import com.google.gson.reflect.TypeToken;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/** Values kept for good under a number (a chat type, for example): a set of strings each, in KV. */
public class StorageManager {
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    private static String kvKey(int key) {
        return "storage_" + key;
    }

    private List<String> values(int key) {
        List<String> values = GsonUtils.g().fromJson(KV.getString(kvKey(key), "[]"),
                new TypeToken<List<String>>() {}.getType());
        return values != null ? values : new ArrayList<>();
    }

    public synchronized void save(int key, String value) {
        List<String> values = values(key);
        if (!values.contains(value)) {
            values.add(value);
            KV.saveValue(kvKey(key), GsonUtils.g().toJson(values));
        }
    }

    public synchronized boolean contains(int key, String value) {
        return values(key).contains(value);
    }
}
