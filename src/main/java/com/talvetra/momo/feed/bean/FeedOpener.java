package com.talvetra.momo.feed.bean;

import android.app.Activity;

/**
 * Opens the feed publisher with a drafted feed.
 */
public interface FeedOpener {
    void open(Activity activity, FeedBean feedBean);
}
