package com.talvetra.momo.publish.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.R;
import com.talvetra.momo.feed.bean.FeedBean;

/**
 * The feed publisher: the feed's text to edit, above the page (or resource) that it shares.
 */
public class PublishFeedActivity extends BaseActivity {
    public static final String KEY_FEED_BEAN = "key_feed_bean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_feed);
        FeedBean feed = (FeedBean) getIntent().getSerializableExtra(KEY_FEED_BEAN);
        if (feed == null) {
            return;
        }
        ((EditText) findViewById(R.id.publish_et_content)).setText(feed.getPresetText());
        TextView page = findViewById(R.id.publish_tv_share);
        if (feed.getResource() != null) {
            page.setText(feed.getResource().title);
        } else {
            page.setText(feed.getTitle() != null ? feed.getTitle() : feed.getLinkUrl());
        }
    }
}
