package com.talvetra.framework.kotlin.progress;

/** A fetched image and whether the loader keeps it in its disk cache. */
public class ProgressEntityInfo {
    private final ProgressEntity entity;
    private final boolean needDiskCache;

    public ProgressEntityInfo(ProgressEntity entity, boolean needDiskCache) {
        this.entity = entity;
        this.needDiskCache = needDiskCache;
    }

    public ProgressEntity getEntity() {
        return entity;
    }

    public boolean isNeedDiskCache() {
        return needDiskCache;
    }
}
