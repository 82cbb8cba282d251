package com.talvetra.svgaplayer.setting;

import com.talvetra.svgaplayer.adapter.SVGAImgLoadAdapter;

/** The SVGA player's settings: the loader of the images that animations show. */
public class SVGAAdapterContainer {
    private static final SVGAAdapterContainer INSTANCE = new SVGAAdapterContainer();
    private SVGAImgLoadAdapter imgLoadAdapter;

    public static SVGAAdapterContainer get() {
        return INSTANCE;
    }

    public void setSVGAImgLoadAdapter(SVGAImgLoadAdapter adapter) {
        imgLoadAdapter = adapter;
    }
}
