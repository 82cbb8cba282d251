package com.talvetra.momo.service.bean;

import java.util.Date;

/** A row of the file cache: the cache key of a file, where it lies, when it was used, its image type. */
public class CacheFileBean {
    public String key;
    public String path;
    public Date time;
    public int type;
}
