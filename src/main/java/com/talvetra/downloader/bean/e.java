package com.talvetra.downloader.bean;

/**
 * A download task: its id a, url c, the file l that it is saved to, and the kind i and priority v that its
 * caller gives.
 */
public class e {
    public String a;
    public String c;
    public int i;
    public String l;
    public int v;
}
