package com.talvetra.momo.feed.bean;

/**
 * A category of feed notices and how many new notices it holds.
 */
public class NoticeCategory {
    public String name;
    public int count;

    public NoticeCategory(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
