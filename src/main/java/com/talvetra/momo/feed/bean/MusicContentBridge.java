package com.talvetra.momo.feed.bean;

/**
 * A music track as a feed carries it: a local file found by the audio scanner (type 0).
 */
public class MusicContentBridge {
    public String id;
    public String name;
    public String path;
    public String album;
    public String artist;
    /** Duration in ms. */
    public int length;
    public long size;
    public int type;
}
