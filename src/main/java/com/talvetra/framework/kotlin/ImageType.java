package com.talvetra.framework.kotlin;

import kotlin.Pair;

/**
 * The app's kinds of image: a full URL, a local album file shown small, or an album photo at 250x250.
 */
public enum ImageType {
    URL,
    ALBUM_SMALL,
    ALBUM_250X250;

    /** The app's file and image hosts. */
    public interface HostProvider {
        Pair<String, String> getHosts();
    }
}
