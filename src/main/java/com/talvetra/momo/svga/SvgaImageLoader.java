/*
 * Bridges SVGA player image requests to ImageLoaderUtil and turns its load events into the
 * player's success and failure callbacks. The overload that takes a context ignores it and
 * delegates to the URL-only version.
 */
package com.talvetra.momo.svga;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.talvetra.framework.imageloader.ImageLoaderUtil;
import com.talvetra.framework.imageloader.callback.SimpleImageLoadCallback;
import com.talvetra.svgaplayer.adapter.SVGAImgLoadAdapter;
import com.talvetra.svgaplayer.adaptercallback.SVGAImgLoadCallBack;

public class SvgaImageLoader implements SVGAImgLoadAdapter {
    @Override
    public void loadSVGAImg(Context context, String imgUrl, final SVGAImgLoadCallBack callback) {
        loadSVGAImg(imgUrl, callback);
    }


    @Override
    public void loadSVGAImg(String imgUrl, final SVGAImgLoadCallBack callback) {
        // The 18 is passed to ImageLoaderUtil as given. Cancel, failure and a completion with a
        // null bitmap all report onImgLoadFail; a null callback is allowed and simply receives
        // nothing.
        ImageLoaderUtil.loadImage(imgUrl, 18, new SimpleImageLoadCallback() {

            @Override
            public void onLoadingCancelled(String str, View view) {
                super.onLoadingCancelled(str, view);
                if (null != callback) {
                    callback.onImgLoadFail();
                }
            }

            @Override
            public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                super.onLoadingComplete(str, view, bitmap);
                if (null != callback) {
                    if (null != bitmap) {
                        callback.onImgLoadSuccess(bitmap);
                    } else {
                        callback.onImgLoadFail();
                    }
                }
            }

            @Override
            public void onLoadingFailed(String str, View view, Object failReason) {
                super.onLoadingFailed(str, view, failReason);
                if (null != callback) {
                    callback.onImgLoadFail();
                }
            }

            // Start only forwards to the base class; no callback is made until the load ends.
            @Override
            public void onLoadingStarted(String str, View view) {
                super.onLoadingStarted(str, view);
            }
        });
    }
}
