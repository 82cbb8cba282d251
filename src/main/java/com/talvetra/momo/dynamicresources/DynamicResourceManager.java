package com.talvetra.momo.dynamicresources;

/**
 * Stand-in for the loader of the app's downloadable native libraries: the XEngine .so is not to
 * be had on this host, so every load fails at once with no version.
 */
public final class DynamicResourceManager {
    private DynamicResourceManager() {
    }

    public static boolean loadXEngineSo(ResourceLoadCallback callback) {
        callback.onFailed("");
        return false;
    }
}
