package com.talvetra.framework.imageloader.callback;

import com.talvetra.framework.imageloader.SimpleImageLoadingListener;

/** An image-load listener that ignores every event; callers override the ones they need. */
public class SimpleImageLoadCallback extends SimpleImageLoadingListener {
}
