package com.talvetra.framework.entity;

import com.talvetra.framework.kotlin.progress.ProgressEntityInfo;

import java.util.Map;

/** Fetches an image for the image loader; null when it can't be had. */
public interface EntityInfoProvider {
    ProgressEntityInfo getEntityInfo(String url, Map header, Map extra, boolean needDiskCache);
}
