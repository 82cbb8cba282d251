package com.talvetra.framework.kotlin;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvetra.framework.imageloader.ImageLoader;

/**
 * The framework's newer image request: load(url), its kind and placeholder, then into(view); run
 * by the framework ImageLoader.
 */
public class ImageLoader2 {
    private final String url;
    private ImageType imageType = ImageType.URL;
    private int placeholder;
    private int cornerRadius;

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

    /** Rounds the image's corners by this many pixels. */
    public ImageLoader2 cornerRadius(int px) {
        cornerRadius = px;
        return this;
    }

    public ImageLoader2 radius(int px) {
        return cornerRadius(px);
    }

    /** Ends the options; the request itself runs on into(view). */
    public ImageLoader2 build() {
        return this;
    }

    public void into(ImageView view) {
        ImageLoader loader = ImageLoader.load(url).imageType(imageType.ordinal()).placeholder(placeholder);
        if (cornerRadius > 0) {
            loader.options(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)));
        }
        loader.into(view);
    }

    /** Fetches the image into the cache without showing it. */
    public void preload() {
        com.bumptech.glide.Glide.with(com.talvetra.momo.util.MomoKit.getContext()).load(url).preload();
    }
}
