package com.talvetra.momo.feed.bean;

import com.talvetra.momo.share3.data.Resource;

import java.io.Serializable;

/**
 * A feed about to be published: its type, the text it starts with, the shared page (title, link,
 * picture) and a resource tail.
 */
public class FeedBean implements Serializable {
    private int type;
    private String presetText;
    private String title;
    private String linkUrl;
    private String picUrl;
    private Resource resource;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPresetText() {
        return presetText;
    }

    public void setPresetText(String presetText) {
        this.presetText = presetText;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPage(String title, String linkUrl, String picUrl) {
        this.title = title;
        this.linkUrl = linkUrl;
        this.picUrl = picUrl;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
