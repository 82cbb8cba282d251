package com.talvetra.momo.util;

import com.talvetra.momo.android.service.cleanup.CacheFileTask;

/**
 * The image file cache (FileCacheDao's records); expired files are cleaned as the cleanup chain's CacheFileTask does.
 */
public class ImageCacheUtil {

    /** Deletes the cached files not used for FileCacheDao.EXPIRE_MILLIS, and their records. */
    public static void cleanExpiredCache() {
        CacheFileTask.Companion.cleanExpiredFiles();
    }
}
