package com.talvetra.momo.quickchat.videoOrderRoom.common;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomUser;

/**
 * The party room that the user is in: the room, the user's own place in it and the room's current
 * media state, which its keep-alive reports.
 */
public class OrderRoomConfig {
    private static final OrderRoomConfig INSTANCE = new OrderRoomConfig();
    private volatile int mediaStatus;
    private volatile int serverType;
    private volatile boolean inRoom;
    private volatile VideoOrderRoomInfo roomInfo;
    private volatile VideoOrderRoomUser currentRoomUser;

    public static OrderRoomConfig getInstance() {
        return INSTANCE;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public int getServerType() {
        return serverType;
    }

    public static boolean isInRoom() {
        return INSTANCE.inRoom;
    }

    /** The user enters the room (its info may come later) as the given room user. */
    public void enterRoom(VideoOrderRoomInfo info, VideoOrderRoomUser user) {
        roomInfo = info;
        currentRoomUser = user;
        inRoom = true;
    }

    public VideoOrderRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public VideoOrderRoomUser getCurrentRoomUser() {
        return currentRoomUser;
    }

    /** Leaves the room with that id, if it is the current one. */
    public void leaveRoom(String roomId, int reason) {
        VideoOrderRoomInfo info = roomInfo;
        if (info != null && roomId != null && roomId.equals(info.getRoomId())) {
            MDLog.i("OrderRoomTag", "leave room " + roomId + " reason " + reason);
            inRoom = false;
        }
    }

    /** Ends the user's time in the room and drops what it kept. */
    public void release(boolean quit) {
        inRoom = false;
        roomInfo = null;
        currentRoomUser = null;
    }
}
