package com.talvetra.momo.group.audio.data.api.response;

/**
 * A group member as the group-audio API lists it.
 */
public class GroupAudioUser {
    private String id;
    private String name;
    private String avatar;
    /** The member's name card in the group. */
    private String secondaryName;
    /** The remark that the current user gave the member. */
    private String preferredName;

    public GroupAudioUser(String id, String name, String avatar, String secondaryName, String preferredName) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.secondaryName = secondaryName;
        this.preferredName = preferredName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public String getPreferredName() {
        return preferredName;
    }
}
