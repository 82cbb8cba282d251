package com.talvetra.momo.service.webapp;

import com.google.gson.reflect.TypeToken;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.R;
import com.talvetra.momo.service.bean.WebApp;
import com.talvetra.momo.service.storage.StorageManager;
import com.talvetra.momo.util.GsonUtils;
import com.talvetra.momo.util.MomoKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps of the chat "+" menu. The apps that the server gave are kept in KV under "webapp_list",
 * as JSON by chat type ({"2": [apps]}); with none kept, every chat type has the bundled album and
 * location apps.
 */
public class WebAppService {
    private static final String KEY_WEB_APPS = "webapp_list";
    private static final WebAppService instance = new WebAppService();

    public static WebAppService getInstance() {
        return instance;
    }

    private Map<String, List<WebApp>> storedApps() {
        Map<String, List<WebApp>> apps = GsonUtils.g().fromJson(KV.getString(KEY_WEB_APPS, "{}"),
                new TypeToken<Map<String, List<WebApp>>>() {}.getType());
        return apps != null ? apps : new HashMap<>();
    }

    public int getWebAppCount() {
        int count = 0;
        for (List<WebApp> apps : storedApps().values()) {
            count += apps.size();
        }
        return count;
    }

    public List<WebApp> getWebApps(int chatType, String targetId) {
        List<WebApp> apps = storedApps().get(String.valueOf(chatType));
        return apps != null ? apps : new ArrayList<>();
    }

    public List<WebApp> getDefaultWebApps(int chatType) {
        List<WebApp> apps = new ArrayList<>();
        apps.add(bundledApp("app_albumpic", R.string.chatmenu_app_album, R.drawable.chatmenu_ic_album));
        apps.add(bundledApp("app_location", R.string.chatmenu_app_location, R.drawable.chatmenu_ic_location));
        return apps;
    }

    private static WebApp bundledApp(String appid, int nameRes, int iconRes) {
        WebApp app = new WebApp();
        app.appid = appid;
        app.name = MomoKit.getContext().getString(nameRes);
        app.iconResourceId = iconRes;
        return app;
    }

    /** Whether the chat type has a new app whose tip was not yet shown in this chat. */
    public boolean hasNewWebApp(int chatType, String targetId) {
        if (StorageManager.getInstance().contains(chatType, targetId)) {
            return false;
        }
        for (WebApp app : getWebApps(chatType, targetId)) {
            if (app.isNew) {
                return true;
            }
        }
        return false;
    }
}
