package com.talvetra.framework.imageloader.provider;

/** Whether an image type is one that the user uploads. */
public interface UploadTypeChecker {
    boolean isUploadType(String url, int type);
}
