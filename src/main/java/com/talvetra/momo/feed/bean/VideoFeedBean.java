package com.talvetra.momo.feed.bean;

import com.talvetra.momo.moment.model.MicroVideoModel;

/**
 * A feed of one short video.
 */
public class VideoFeedBean extends FeedBean {
    private final MicroVideoModel video;

    public VideoFeedBean(MicroVideoModel video) {
        this.video = video;
    }
}
