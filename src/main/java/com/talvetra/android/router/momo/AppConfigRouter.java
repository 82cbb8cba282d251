package com.talvetra.android.router.momo;

import org.json.JSONObject;

import java.util.List;

/**
 * Hands each registered config handler its part of a config reply from the server.
 */
public interface AppConfigRouter {

    enum Type {
        V1, V2
    }

    interface ConfigHandler {
        Type getType();

        void parse(JSONObject jsonObject);

        String getKey();
    }

    void register(ConfigHandler handler);

    /** The keys of the registered handlers, each once. */
    List<String> getKeys();

    /**
     * Gives each handler of this type the object found under its key in the config; handlers whose
     * key is absent are left alone.
     */
    void dispatch(Type type, JSONObject config);
}
