/*
 * Process-wide registry that keeps one loader per key: a resource id as a decimal string, or a
 * file path. Each lookup reuses or creates the loader, applies the caller's autoLoad flag, calls
 * onPrepare and stores it. removeLoader recycles the loader and drops it, while releaseLoader only
 * cancels its queued tasks and keeps it registered.
 */
package com.talvetra.momo.apng.cache;

import android.content.Context;

import java.util.HashMap;

public class ApngLoaderManager {
    private volatile static ApngLoaderManager instance;

    private ApngLoaderManager() {
    }

    public static ApngLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ApngLoaderManager.class) {
                if (instance == null) {
                    instance = new ApngLoaderManager();
                }
            }
        }
        return instance;
    }

    private HashMap<String, AbstractApngLoader> loaders = new HashMap<>();

    public AbstractApngLoader getResourceLoader(Context context, int resID, boolean autoLoad) {
        // Resource id 42, for example, is stored under the key "42".
        AbstractApngLoader loader = loaders != null ? loaders.get(String.valueOf(resID)) : null;
        if (loader == null) {
            loader = new ResourceApngLoader(context, resID, autoLoad);
        }
        // This is applied to a reused loader too, so the latest caller's flag wins.
        loader.setAutoLoad(autoLoad);
        loader.onPrepare();
        loaders.put(String.valueOf(resID), loader);
        return loader;
    }

    public AbstractApngLoader getFileLoader(String filePath, boolean autoLoad) {
        AbstractApngLoader loader = loaders != null ? loaders.get(filePath) : null;
        if (loader == null) {
            loader = new FileApngLoader(filePath, autoLoad);
        }
        loader.setAutoLoad(autoLoad);
        loader.onPrepare();
        loaders.put(filePath, loader);
        return loader;
    }

    public void removeLoader(String filePathOrResID) {
        if (loaders != null) {
            AbstractApngLoader loader = loaders.get(filePathOrResID);
            if (loader != null) {
                loader.recycle();
            }
            loaders.remove(filePathOrResID);
        }
    }

    public void releaseLoader(AbstractApngLoader loader) {
        if (loader != null) {
            loader.cancel();
        }
    }
}
