package com.talvetra.momo.feed.bean;

import com.talvetra.momo.share3.data.Resource;

import java.io.Serializable;
import java.util.HashMap;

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
    private TopicInfo topicInfo;
    private HashMap<String, String> logParams;
    private String sourceType;
    private int fromQuickRecord;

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

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    /** Statistics of the publish flow (schemeid, source_page). */
    public void setLogParams(HashMap<String, String> logParams) {
        this.logParams = logParams;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /** 1 when the media come from the quick recorder. */
    public void setFromQuickRecord(int fromQuickRecord) {
        this.fromQuickRecord = fromQuickRecord;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
