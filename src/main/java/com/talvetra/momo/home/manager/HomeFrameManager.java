package com.talvetra.momo.home.manager;

import com.talvetra.framework.storage.kv.KV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The home screen's frames as the server configures them (KV "key_home_frames", a JSON array). */
public final class HomeFrameManager {
    private static volatile List<HomeFrameInfo> frames;

    private HomeFrameManager() {
    }

    public static class HomeFrameInfo {
        public String frameId;
        public String bgImage;
    }

    /** A frame config is a non-empty JSON array of objects. */
    public static boolean isFrameConfigValid(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) == null) {
                    return false;
                }
            }
            return array.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The saved config changed: the frames are read again on the next request. */
    public static void notifyFrameConfigChanged() {
        frames = null;
    }

    public static List<HomeFrameInfo> getHomeConfigs() {
        List<HomeFrameInfo> result = frames;
        if (result == null) {
            result = new ArrayList<>();
            String json = KV.getString("key_home_frames", "");
            if (isFrameConfigValid(json)) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        HomeFrameInfo info = new HomeFrameInfo();
                        info.frameId = item.optString("frameId");
                        info.bgImage = item.optString("bgImage");
                        result.add(info);
                    }
                } catch (Exception ignored) {
                }
            }
            frames = result;
        }
        return result;
    }
}
