package com.talvetra.momo.quickchat.videoOrderRoom.bean;

/** A party room as the server describes it. */
public class VideoOrderRoomInfo {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
