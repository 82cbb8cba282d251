package com.talvetra.framework.kotlin;

import android.widget.ImageView;

import com.talvetra.framework.imageloader.ImageLoader;

/**
 * The framework's newer image request: load(url), its kind and placeholder, then into(view); run
 * by the framework ImageLoader.
 */
public class ImageLoader2 {
    private final String url;
    private ImageType imageType = ImageType.URL;
    private int placeholder;

    private ImageLoader2(String url) {
        this.url = url;
    }

    public static ImageLoader2 load(String url) {
        return new ImageLoader2(url);
    }

    public ImageLoader2 imageType(ImageType imageType) {
        this.imageType = imageType;
        return this;
    }

    /** The app's default look: no placeholder until one is given. */
    public ImageLoader2 useDefaultOptions() {
        placeholder = 0;
        return this;
    }

    public ImageLoader2 placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public void into(ImageView view) {
        ImageLoader.load(url).imageType(imageType.ordinal()).placeholder(placeholder).into(view);
    }
}
