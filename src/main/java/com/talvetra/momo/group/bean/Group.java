package com.talvetra.momo.group.bean;

/** A group chat. */
public class Group {
    public String gid;
    public String name;
    public int memberCount;

    public Group(String gid) {
        this.gid = gid;
    }
}
