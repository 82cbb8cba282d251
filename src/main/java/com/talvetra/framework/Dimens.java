package com.talvetra.framework;

/** Fixed sizes of the app's drawing, in pixels. */
public class Dimens {
    /** What is cut from the left and right of a map thumbnail, cached or loaded. */
    public static final int cachedClipSize = 20;
    public static final int loadedClipSize = 20;
}
