package com.talvetra.momo.config;

import com.talvetra.framework.storage.kv.KV;

/**
 * Reads the feed pages' URL config (FeedLuaUrlConfigV2) from KV, under "FeedLuaUrlConfigV2_" and the
 * field's name; a URL that the server never set is empty.
 */
public class FeedLuaUrlConfigV2Getter {
    private static final FeedLuaUrlConfigV2Getter INSTANCE = new FeedLuaUrlConfigV2Getter();

    public static FeedLuaUrlConfigV2Getter get() {
        return INSTANCE;
    }

    public String nearbyFeedListUrl() {
        return KV.getString("FeedLuaUrlConfigV2_nearbyFeedListUrl", "");
    }

    public String followFeedUrl() {
        return KV.getString("FeedLuaUrlConfigV2_followFeedUrl", "");
    }
}
