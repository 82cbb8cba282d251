package com.talvetra.svgaplayer.bean;

/**
 * An image that an SVGA animation shows in the slot named key; a clickable one opens its goto
 * (action). An empty bean fills no slot.
 */
public class InsertImgBean {
    public String key;
    public String url;
    public boolean isCircle;
    public boolean isClick;
    public String action;

    public InsertImgBean() {
    }

    public InsertImgBean(String key, String url, boolean isCircle) {
        this.key = key;
        this.url = url;
        this.isCircle = isCircle;
    }
}
