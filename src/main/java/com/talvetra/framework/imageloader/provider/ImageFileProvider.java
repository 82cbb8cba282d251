package com.talvetra.framework.imageloader.provider;

import java.io.File;

/** Where the app keeps an image of a URL and type. */
public interface ImageFileProvider {
    String getImagePath(String url, int type);

    File getImageFile(String url, int type);
}
