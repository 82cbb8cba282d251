package com.talvetra.momo.group.audio.manager;

/**
 * The group audio chat: active from an invitation or a join until it is quit, joined once the user
 * is in the group's channel.
 */
public class GroupAudioManager {
    private static final GroupAudioManager INSTANCE = new GroupAudioManager();
    private volatile String gid;
    private volatile boolean joined;

    public static GroupAudioManager getInstance() {
        return INSTANCE;
    }

    /** A group's audio chat is offered to the user (not joined yet). */
    public void open(String gid) {
        this.gid = gid;
    }

    public void join(String gid) {
        this.gid = gid;
        joined = true;
    }

    public void quit() {
        gid = null;
        joined = false;
    }

    public boolean isActive() {
        return gid != null;
    }

    public boolean isJoined() {
        return joined;
    }
}
