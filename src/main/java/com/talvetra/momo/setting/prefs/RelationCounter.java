package com.talvetra.momo.setting.prefs;

import com.talvetra.framework.storage.kv.KV;

/** The current user's relation counts, kept in KV. */
public class RelationCounter {
    public static int getTotalFriends() {
        return KV.getInt("relation_total_friends", 0);
    }

    public static void setTotalFriends(int count) {
        KV.putValue("relation_total_friends", count);
    }

    public static int getNewFollowerCount() {
        return KV.getInt("relation_new_followers", 0);
    }

    public static int getFollowerCount() {
        return KV.getInt("relation_followers", 0);
    }
}
