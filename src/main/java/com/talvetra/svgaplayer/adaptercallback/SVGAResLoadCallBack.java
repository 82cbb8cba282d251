package com.talvetra.svgaplayer.adaptercallback;

public interface SVGAResLoadCallBack {
    void onResLoadSuccess(String path);

    void onResLoadFail();
}
