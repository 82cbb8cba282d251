package com.talvetra.momo.android.service;

import com.talvetra.momo.service.bean.CacheFileBean;
import com.talvetra.momo.service.filecache.FileCacheDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Start-up work of the app's services. */
public class Initializer {

    /**
     * Moves the old flat image cache into the file cache's layout: images go into folders named by
     * their first letter and get rows keyed by name and size; gif and video files are recorded
     * where they are. Unrecorded files older than the expiry date are deleted.
     */
    static class CacheMigrator {
        /** The file cache's rows by file path. */
        final Map<String, CacheFileBean> cacheMap = new HashMap<>();
        /** Keys whose rows may have lost their file. */
        final List<String> removedKeys = new ArrayList<>();
        final FileCacheDao cacheDao;

        CacheMigrator(FileCacheDao cacheDao) {
            this.cacheDao = cacheDao;
            for (CacheFileBean bean : cacheDao.getAll()) {
                cacheMap.put(bean.path, bean);
            }
        }

        /** Images of one size: isSmall gives keys ending "_s", isSize96 "_96", else "_l". */
        void migrateImages(File oldDir, File targetDir, Date expireDate, boolean isSize96, boolean isSmall) {
            oldDir.listFiles(new CacheMigratorImageFilter(this, expireDate, targetDir, isSize96, isSmall));
        }

        void recordMedia(File dir, Date expireDate) {
            dir.listFiles(new CacheMigratorMediaFilter(this, expireDate));
        }

        /** Deletes the rows of removedKeys whose file is gone. */
        void finish() {
            for (String key : removedKeys) {
                CacheFileBean bean = cacheDao.get(key);
                if (bean != null && (bean.path == null || !new File(bean.path).exists())) {
                    cacheDao.delete(bean);
                }
            }
            removedKeys.clear();
        }
    }
}
