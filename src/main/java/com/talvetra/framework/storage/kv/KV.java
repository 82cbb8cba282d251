package com.talvetra.framework.storage.kv;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetra.momo.util.MomoKit;

/**
 * Key-value store of the app on SharedPreferences: one file for the app's values and one for the
 * global ones, which outlive a change of account.
 */
public class KV {
    private static final String FILE = "momo_kv";
    private static final String GLOBAL_FILE = "momo_kv_global";

    private static SharedPreferences prefs(String file) {
        return MomoKit.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void putValue(String key, Object value) {
        put(FILE, key, value);
    }

    public static void saveValue(String key, Object value) {
        putValue(key, value);
    }

    public static void put(String key, Object value) {
        putValue(key, value);
    }

    public static void putGlobalValue(String key, Object value) {
        put(GLOBAL_FILE, key, value);
    }

    public static int getInt(String key, int defValue) {
        return prefs(FILE).getInt(key, defValue);
    }

    public static long getLong(String key, Long defValue) {
        return prefs(FILE).getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs(FILE).getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs(FILE).getString(key, defValue);
    }
}
