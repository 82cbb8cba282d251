/*
 * Holds one process-wide ImageCache in a static field that callers set and read. Nothing here
 * creates a cache, so getCache returns null until setCache has run.
 */
package com.talvetra.momo.apng;

import android.graphics.Bitmap;

public class ApngCacheHolder {

    private static ImageCache cache;

    public static ImageCache getCache() {
        return cache;
    }

    public static void setCache(ImageCache c) {
        cache = c;
    }

    public interface ImageCache {
        Bitmap loadImageSync(String url);

        Bitmap get(String url);

        void put(String url, Bitmap drawable);
    }
}
