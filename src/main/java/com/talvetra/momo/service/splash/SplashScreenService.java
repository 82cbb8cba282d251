package com.talvetra.momo.service.splash;

import com.talvetra.framework.storage.kv.KV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The splash screens that the app keeps, as the JSON list under KV "splash_screen_list": each
 * {"endtime": ms, "bg": name, "foot": name, "splash": path, "svga": path}.
 */
public class SplashScreenService {
    private static final SplashScreenService INSTANCE = new SplashScreenService();

    public static SplashScreenService getInstance() {
        return INSTANCE;
    }

    public List<SplashScreen> getSplashList() {
        List<SplashScreen> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(KV.getString("splash_screen_list", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                SplashScreen s = new SplashScreen();
                s.endtime = o.has("endtime") ? new Date(o.getLong("endtime")) : null;
                s.bgFileName = o.optString("bg", null);
                s.footFileName = o.optString("foot", null);
                s.splashFile = o.has("splash") ? new File(o.getString("splash")) : null;
                s.svgaFile = o.has("svga") ? new File(o.getString("svga")) : null;
                list.add(s);
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
