package com.talvetra.framework.kotlin;

/**
 * The app's kinds of image: a full URL, or a local album file shown small.
 */
public enum ImageType {
    URL,
    ALBUM_SMALL
}
