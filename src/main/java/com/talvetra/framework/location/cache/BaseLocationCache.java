package com.talvetra.framework.location.cache;

import com.talvetra.framework.location.LocationStore;

/** The client's last fix and when it came (cacheTime, in milliseconds); subclasses say how long it stays good. */
public abstract class BaseLocationCache {
    protected LocationStore.Entry cachedLocation;
    protected long cacheTime;

    public abstract LocationStore.Entry getCachedLocation(int type, long maxAge);

    public void save(LocationStore.Entry entry) {
        cachedLocation = entry;
        cacheTime = System.currentTimeMillis();
    }
}
