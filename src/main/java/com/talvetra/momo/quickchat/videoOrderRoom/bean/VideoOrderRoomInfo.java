package com.talvetra.momo.quickchat.videoOrderRoom.bean;

/** A party room as the server describes it. */
public class VideoOrderRoomInfo {
    private String roomId;
    private String roomCover;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }
}
