package com.talvetra.framework.kotlin;

/** The Kotlin-side entry of the image request: the same request as ImageLoader2. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static ImageLoader2 load(String url) {
        return ImageLoader2.load(url);
    }
}
