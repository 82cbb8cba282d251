package com.talvetra.momo.service.bean;

/** The image that a list cell shows, named by its id (a url or a local path). */
public class ImageLoader {
    private String imageId;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getLoadImageId() {
        return imageId;
    }
}
