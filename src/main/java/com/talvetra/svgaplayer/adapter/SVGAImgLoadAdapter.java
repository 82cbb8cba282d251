package com.talvetra.svgaplayer.adapter;

import android.content.Context;

import com.talvetra.svgaplayer.adaptercallback.SVGAImgLoadCallBack;

/** Loads the images that the SVGA player puts into an animation. */
public interface SVGAImgLoadAdapter {
    void loadSVGAImg(Context context, String imgUrl, SVGAImgLoadCallBack callback);

    void loadSVGAImg(String imgUrl, SVGAImgLoadCallBack callback);
}
