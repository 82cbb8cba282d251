package com.talvetra.momo.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvetra.framework.imageloader.ImageLoadListener;

/**
 * Loads an image of one of the app's kinds (imageType) into a view and reports to a listener.
 */
public class MomoImageLoader {

    public static void load(final String url, int imageType, final ImageView view, final ImageLoadListener listener) {
        Glide.with(view).asBitmap().load(url).into(new BitmapImageViewTarget(view) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                listener.onLoadingStarted(url, view);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                listener.onLoadingComplete(url, view, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                listener.onLoadingFailed(url, view, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                listener.onLoadingCancelled(url, view);
            }
        });
    }
}
