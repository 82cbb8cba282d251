package com.talvetra.momo.maintab.screen;

import com.talvetra.momo.android.service.cleanup.SplashCacheTask;

/**
 * The splash screens' downloaded resources; their cache is cleaned as the cleanup chain's SplashCacheTask does.
 */
public class ScreenResourceManager {
    private static final ScreenResourceManager INSTANCE = new ScreenResourceManager();

    public static ScreenResourceManager getInstance() {
        return INSTANCE;
    }

    /** Deletes the resources of expired splash screens. */
    public void cleanCache() {
        SplashCacheTask.Companion.clearUnusedSplash();
    }
}
