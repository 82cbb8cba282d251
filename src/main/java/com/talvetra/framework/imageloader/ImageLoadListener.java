package com.talvetra.framework.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears how one image load goes.
 */
public interface ImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingFailed(String imageUri, View view, Object reason);

    void onLoadingCancelled(String imageUri, View view);
}
