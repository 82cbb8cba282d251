package com.talvetra.momo.feed.bean;

import com.talvetra.momo.multpic.entity.Photo;

import java.util.ArrayList;

/**
 * A feed of pictures: the local photos picked, and the guids of pictures already uploaded (null
 * when there are none).
 */
public class ImageFeedBean extends FeedBean {
    private final ArrayList<Photo> photos;
    private final ArrayList<String> uploadedGuids;

    public ImageFeedBean(ArrayList<Photo> photos, ArrayList<String> uploadedGuids) {
        this.photos = photos;
        this.uploadedGuids = uploadedGuids;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }
}
