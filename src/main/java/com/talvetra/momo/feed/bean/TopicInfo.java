package com.talvetra.momo.feed.bean;

import java.io.Serializable;

/**
 * The topic a feed is published under.
 */
public class TopicInfo implements Serializable {
    public final String id;
    public final String name;

    public TopicInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
