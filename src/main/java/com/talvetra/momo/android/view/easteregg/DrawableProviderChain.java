/*
 * Keeps an ordered list of SingleDrawableLoader providers and asks them in insertion order.
 * getDrawable returns the first non-null synchronous result. selectAvailableProvider remembers the
 * first provider whose hasDrawable is true. loadImage tries that remembered provider first, then
 * scans every provider until one starts an asynchronous load, whose result arrives through the
 * callback. The selected index is state shared by these two calls, and any loadImage call on a
 * non-empty list clears it, so one selection serves at most one load.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DrawableProviderChain {

    private List<SingleDrawableLoader> providers;
    /**
     * -1 means no provider is selected; only selectAvailableProvider sets it and loadImage
     * consumes it.
     */
    private int selectedIndex = -1;

    public DrawableProviderChain() {
        providers = new ArrayList<>();
    }

    private int getProviderCount() {
        return null != providers ? providers.size() : 0;
    }

    public Drawable getDrawable(String key) {
        int count = getProviderCount();
        if (count <= 0) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            SingleDrawableLoader provider = providers.get(i);
            if (null != provider) {
                Drawable drawable = provider.getDrawable(key);
                if (null != drawable) {
                    return drawable;
                }
            }
        }
        return null;
    }

    public void addProviders(SingleDrawableLoader ...loaders) {
        if (null == loaders) {
            return;
        }
        for (int i = 0; i < loaders.length; i++) {
            SingleDrawableLoader loader = loaders[i];
            // Duplicates are skipped by equals through contains; a null element is stored once,
            // and every lookup skips null entries.
            if (!providers.contains(loader)) {
                providers.add(loader);
            }
        }
    }

    public boolean selectAvailableProvider() {
        int count = getProviderCount();
        if (count <= 0) {
            return false;
        }
        for(int i = 0; i < count; i++) {
            SingleDrawableLoader provider = providers.get(i);
            if (null != provider) {
                boolean hasDrawable = provider.hasDrawable();
                if (hasDrawable) {
                    selectedIndex = i;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean loadImage(String key, DrawableLoadCallback callback) {
        int count = getProviderCount();
        if (count <= 0) {
            return false;
        }
        // The bounds check keeps the unset value -1 from reaching providers.get.
        if (selectedIndex >= 0 && count > selectedIndex) {
            SingleDrawableLoader provider = providers.get(selectedIndex);
            if (null != provider) {
                boolean loadResult = provider.loadAsync(key, callback);
                if (loadResult) {
                    selectedIndex = -1;
                    return true;
                }
            }
        }
        // Cleared before the fallback scan so a failed selection is not reused by later calls; the
        // scan still includes that provider at its own position.
        selectedIndex = -1;
        for(int i = 0; i < count; i++) {
            SingleDrawableLoader provider = providers.get(i);
            if (null != provider) {
                boolean loadResult = provider.loadAsync(key, callback);
                if (loadResult) {
                    return true;
                }
            }
        }
        // true means a provider started a load, whose drawable then comes through the callback.
        return false;
    }
}
