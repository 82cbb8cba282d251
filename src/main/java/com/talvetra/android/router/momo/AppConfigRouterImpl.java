package com.talvetra.android.router.momo;

import com.talvetra.mmutil.log.Log4Android;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppConfigRouterImpl implements AppConfigRouter {
    private final List<ConfigHandler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void register(ConfigHandler handler) {
        handlers.add(handler);
        Log4Android.getInstance().info("config handler " + handler.getClass().getSimpleName() + " registered for key "
                + handler.getKey() + " (" + handler.getType() + ")");
    }

    @Override
    public List<String> getKeys() {
        Set<String> keys = new LinkedHashSet<>();
        for (ConfigHandler handler : handlers) {
            keys.add(handler.getKey());
        }
        return new ArrayList<>(keys);
    }

    @Override
    public void dispatch(Type type, JSONObject config) {
        for (ConfigHandler handler : handlers) {
            JSONObject part = config.optJSONObject(handler.getKey());
            if (handler.getType() != type || part == null) {
                continue;
            }
            try {
                handler.parse(part);
            } catch (Exception e) {
                Log4Android.getInstance().logException(e);
            }
        }
    }
}
