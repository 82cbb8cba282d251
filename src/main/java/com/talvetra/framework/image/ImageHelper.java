package com.talvetra.framework.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.talvetra.framework.imageloader.ImageLoader;

/**
 * Shortcut for loading an image of the app's kind (imageType) into a view.
 */
public class ImageHelper {
    public static void loadImage(String url, int imageType, ImageView view) {
        ImageLoader.load(url).imageType(imageType).into(view);
    }

    /** Loads the image, cropped to a circle when isRound. */
    public static void displayImage(String url, int imageType, ImageView view, boolean isRound) {
        ImageLoader loader = ImageLoader.load(url).imageType(imageType);
        if (isRound) {
            loader.options(RequestOptions.circleCropTransform());
        }
        loader.into(view);
    }

    /** Plays the GIF at the url, at that size when width and height are above 0. */
    public static void displayGif(String url, ImageView view, int width, int height, RequestListener<GifDrawable> listener) {
        RequestOptions options = width > 0 && height > 0 ? new RequestOptions().override(width, height) : new RequestOptions();
        Glide.with(view.getContext()).asGif().load(url).apply(options).listener(listener).into(view);
    }
}
