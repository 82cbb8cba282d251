package com.talvetra.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvetra.momo.util.MomoKit;

/**
 * Loads an image of one of the app's kinds (imageType) as a bitmap, with no view, and reports to a
 * listener.
 */
public class ImageLoaderUtil {

    public static void load(final String url, int imageType, final ImageLoadListener listener) {
        Glide.with(MomoKit.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                listener.onLoadingStarted(url, null);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onLoadingComplete(url, null, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadingFailed(url, null, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                listener.onLoadingCancelled(url, null);
            }
        });
    }

    public static void loadImage(String url, int imageType, ImageLoadListener listener) {
        load(url, imageType, listener);
    }
}
