package com.talvetra.framework.image;

import android.widget.ImageView;

import com.talvetra.framework.imageloader.ImageLoader;

/**
 * Shortcut for loading an image of the app's kind (imageType) into a view.
 */
public class ImageHelper {
    public static void loadImage(String url, int imageType, ImageView view) {
        ImageLoader.load(url).imageType(imageType).into(view);
    }
}
