package com.talvetra.momo.apng;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

/**
 * The process's APNG frame cache (ApngCacheHolder): composed frames in memory, bounded by their
 * bytes, and frame files decoded from their file URIs.
 */
public class ApngFrameCache implements ApngCacheHolder.ImageCache {
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    @Override
    public Bitmap loadImageSync(String url) {
        String path = Uri.parse(url).getPath();
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    public Bitmap get(String url) {
        return memory.get(url);
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        memory.put(url, bitmap);
    }
}
