package com.talvetra.momo.plugin.emote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.util.MomoKit;

/**
 * Loads an emotion's image file off the main thread and keeps the decoded images of the last
 * emotions in memory. An animated file shows its first frame.
 */
public class EmoteGifLoader {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);

    public interface OnGifCachedListener {
        /** data is a Drawable, or null when the file can't be decoded; called off the main thread. */
        void onGifCached(Object data);
    }

    public static void load(String path, OnGifCachedListener listener) {
        TaskExecutor.execute(EmoteGifLoader.class, () -> {
            Bitmap bitmap = CACHE.get(path);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    CACHE.put(path, bitmap);
                }
            }
            listener.onGifCached(bitmap == null ? null : new BitmapDrawable(MomoKit.getContext().getResources(), bitmap));
        });
    }
}
