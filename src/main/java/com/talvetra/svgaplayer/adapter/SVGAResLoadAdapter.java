package com.talvetra.svgaplayer.adapter;

import com.talvetra.svgaplayer.adaptercallback.SVGAResLoadCallBack;

/** Downloads and caches .svga files for the SVGA player. */
public interface SVGAResLoadAdapter {
    void loadSVGARes(boolean isHighPriority, String url, SVGAResLoadCallBack callback);
}
