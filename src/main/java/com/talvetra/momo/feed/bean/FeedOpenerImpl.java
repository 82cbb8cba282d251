package com.talvetra.momo.feed.bean;

import android.app.Activity;
import android.content.Intent;

import com.talvetra.momo.publish.view.PublishFeedActivity;

/**
 * Opens PublishFeedActivity with the feed.
 */
public class FeedOpenerImpl implements FeedOpener {

    @Override
    public void open(Activity activity, FeedBean feedBean) {
        activity.startActivity(new Intent(activity, PublishFeedActivity.class)
                .putExtra(PublishFeedActivity.KEY_FEED_BEAN, feedBean));
    }
}
