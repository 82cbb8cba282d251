package com.talvetra.momo.feed.storage;

import com.talvetra.momo.util.MomoKit;

import java.io.File;

/** The feeds cached on disk (the app's files/feed_cache). */
public class FeedCacheStore {
    private static final FeedCacheStore INSTANCE = new FeedCacheStore();

    public static FeedCacheStore getInstance() {
        return INSTANCE;
    }

    public File getCacheDir() {
        return new File(MomoKit.getContext().getFilesDir(), "feed_cache");
    }

    public void clearCache() {
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
