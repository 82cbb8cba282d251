/*
 * Configures a `JsonFileCache` of `Ad3DRenderResource` with a fixed cache key, the cached
 * 3D-render directory and sync turned off. One shared instance is reached through `getInstance`.
 */
package com.talvetra.momo.ad3drender.cache;

import com.talvetra.momo.AppDirs;
import com.talvetra.momo.ad3drender.bean.Ad3DRenderResource;
import com.talvetra.momo.util.JsonFileCache;

import java.io.File;

public class Ad3DRenderResourceCache extends JsonFileCache<Ad3DRenderResource> {

    /**
     * The holder class is loaded, and the instance built, on the first `getInstance` call; JVM
     * class initialization runs this only once, even across threads.
     */
    private static class InstanceHolder {
        private static final Ad3DRenderResourceCache instance = new Ad3DRenderResourceCache();
    }

    public static Ad3DRenderResourceCache getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected String getCacheKey() {
        return "KEY_Ad_RENDER_RESOURCE_JSON";
    }

    @Override
    protected File getCacheDir() {
        return AppDirs.render3DDirCached();
    }

    @Override
    protected boolean isSyncEnabled() {
        return false;
    }
}
