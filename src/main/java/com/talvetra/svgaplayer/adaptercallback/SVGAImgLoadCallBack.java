package com.talvetra.svgaplayer.adaptercallback;

import android.graphics.Bitmap;

public interface SVGAImgLoadCallBack {
    void onImgLoadSuccess(Bitmap bitmap);

    void onImgLoadFail();
}
