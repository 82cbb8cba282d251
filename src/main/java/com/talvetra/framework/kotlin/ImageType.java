package com.talvetra.framework.kotlin;

import kotlin.Pair;

/**
 * The app's kinds of image: a full URL, or a local album file shown small.
 */
public enum ImageType {
    URL,
    ALBUM_SMALL;

    /** The app's file and image hosts. */
    public interface HostProvider {
        Pair<String, String> getHosts();
    }
}
