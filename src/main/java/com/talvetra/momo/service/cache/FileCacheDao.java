package com.talvetra.momo.service.cache;

/** The file cache's table under the name that the image loaders use: it is service.filecache's. */
public class FileCacheDao {
    public static com.talvetra.momo.service.filecache.FileCacheDao getInstance() {
        return com.talvetra.momo.service.filecache.FileCacheDao.getInstance();
    }
}
