/*
 * Singleton entity-info provider for image loading. getEntityInfo passes the URL, both maps and
 * the disk-cache flag unchanged to ImageLoaderSetup.createEntityInfo and returns its result.
 */
package com.talvetra.momo;

import com.talvetra.framework.entity.EntityInfoProvider;
import com.talvetra.framework.kotlin.progress.ProgressEntityInfo;

import java.util.Map;

/**
 * 实体信息获取
 */
public final class ImageEntityFetcher implements EntityInfoProvider {

    public static final ImageEntityFetcher INSTANCE = new ImageEntityFetcher();

    private ImageEntityFetcher() {

    }

    @Override
    public ProgressEntityInfo getEntityInfo(String url, Map header,
        Map extra, boolean needDiskCache) {
        return ImageLoaderSetup.createEntityInfo(url, header, extra, needDiskCache);
    }
}
