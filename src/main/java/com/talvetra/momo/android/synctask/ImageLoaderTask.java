package com.talvetra.momo.android.synctask;

import android.graphics.Bitmap;

/** A bitmap load, named for the logs, run on MmtThreadPool; its result goes to its callbacks. */
@Deprecated
public abstract class ImageLoaderTask extends CallbackTask<Bitmap> {
    private final String name;

    public ImageLoaderTask(String name, Callback<Bitmap> callback) {
        super(callback);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
