package com.talvetra.framework.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * An ImageLoadListener that ignores every event; callers override the ones they need.
 */
public class SimpleImageLoadingListener implements ImageLoadListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, Object reason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
