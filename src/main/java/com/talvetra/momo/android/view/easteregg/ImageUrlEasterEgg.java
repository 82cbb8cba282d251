package com.talvetra.momo.android.view.easteregg;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.talvetra.framework.imageloader.ImageLoadListener;
import com.talvetra.framework.imageloader.ImageLoaderUtil;
import com.talvetra.momo.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Maps trigger words to image URLs and fetches the matched URL asynchronously through
 * ImageLoaderUtil. loadFromJson replaces the key and URL tables with the pairs from a JSON object
 * where both name and value are non-empty. The inherited drawable field holds the pending URL.
 * hasDrawable reports whether a URL is pending, and loadAsync starts a request for it and then
 * clears it. When the request completes, the bitmap is wrapped in a BitmapDrawable, kept softly in
 * cachedDrawable and handed to the callback through dispatchDrawable.
 */
public class ImageUrlEasterEgg extends SingleDrawableLoader<String> {

    public void loadFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        List<String> urls = new ArrayList<String>();
        for (Iterator<String> iterator = json.keys(); iterator.hasNext();) {
            String name = iterator.next();
            String url = json.optString(name);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                names.add(name);
                urls.add(url);
            }
        }
        int length = names.size();
        if (length != urls.size()) {
            return;
        }
        String[] keys = names.toArray(new String[length]);
        String[] items = urls.toArray(new String[length]);
        setKeys(keys);
        setItems(items);
    }

    @Override public boolean hasDrawable() {
        return StringUtils.isNotEmpty((CharSequence) drawable);
    }

    /**
     * The key argument is not read; the URL comes from the pending field. The method returns true
     * as soon as the request is issued, before the image arrives. Failure and cancellation never
     * reach the callback.
     */
    @Override public boolean loadAsync(String key, final DrawableLoadCallback callback) {
        if (StringUtils.isEmpty(drawable)) {
            return false;
        }

        ImageLoaderUtil.load(drawable,
                18,
                new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String url, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String url, View view, Object iconHandlerObj) {
                    }

                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        // A soft reference lets the decoded bitmap be reclaimed under memory
                        // pressure instead of being held by the cache.
                        cachedDrawable = new SoftReference<Drawable>(drawable);
                        dispatchDrawable(callback, drawable);
                    }

                    @Override
                    public void onLoadingCancelled(String url, View view) {
                    }
                });
        // Clearing the pending URL makes hasDrawable false and makes later loadAsync calls return
        // false until a URL is set again. DrawableProviderChain then passes over this provider.
        drawable = null;
        return true;
    }
}
