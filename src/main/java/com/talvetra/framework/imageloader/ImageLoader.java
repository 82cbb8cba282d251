package com.talvetra.framework.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loading request, built fluently and run by Glide: load(url), then its options,
 * then into(view). Local paths and full URLs load as they are.
 */
public class ImageLoader {
    private final String url;
    private int imageType;
    private int placeholder;
    private int width = -1;
    private int height = -1;
    private RequestOptions options = new RequestOptions();

    private ImageLoader(String url) {
        this.url = url;
    }

    public static ImageLoader load(String url) {
        return new ImageLoader(url);
    }

    /** The app's kind of image (avatar, feed, local album file, ...). */
    public ImageLoader imageType(int imageType) {
        this.imageType = imageType;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageLoader options(RequestOptions options) {
        this.options = options;
        return this;
    }

    public ImageLoader size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageLoader width(int width) {
        this.width = width;
        return this;
    }

    public ImageLoader height(int height) {
        this.height = height;
        return this;
    }

    /** Rounds the image's corners by this radius in pixels. */
    public ImageLoader cornerRadius(int radius) {
        if (radius > 0) {
            options = options.transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius));
        }
        return this;
    }

    /** Ends the options; into(view) then runs the request. */
    public ImageLoader prepare() {
        return this;
    }

    public void into(ImageView view) {
        RequestOptions request = options;
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        Glide.with(view).load(url).apply(request).into(view);
    }
}
