package com.talvetra.momo.feed.bean;

import com.talvetra.momo.moment.model.MicroVideoModel;
import com.talvetra.momo.multpic.entity.Photo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A feed for the publish page that carries the caller's publish settings: pictures or a video.
 */
public class PublishFeedBean extends FeedBean {
    private ArrayList<Photo> images;
    private MicroVideoModel video;
    private HashMap<String, String> publishConfig;

    public void setImages(ArrayList<Photo> images) {
        this.images = images;
    }

    public void setVideo(MicroVideoModel video) {
        this.video = video;
    }

    public void setPublishConfig(HashMap<String, String> publishConfig) {
        this.publishConfig = publishConfig;
    }
}
