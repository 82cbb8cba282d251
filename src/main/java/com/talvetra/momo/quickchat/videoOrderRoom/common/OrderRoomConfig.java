package com.talvetra.momo.quickchat.videoOrderRoom.common;

import android.util.SparseArray;
import android.view.View;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomUser;
import com.talvetra.momo.quickchat.videoOrderRoom.status.OrderRoomBusyState;

/**
 * The party room that the user is in: the room, the user's own place in it, its host, the video
 * views of its seats (played from a stream URL) and of its host (the room's own video), whether it
 * is busy, and the room's current media state, which its keep-alive reports.
 */
public class OrderRoomConfig {
    private static final OrderRoomConfig INSTANCE = new OrderRoomConfig();
    private volatile int mediaStatus;
    private volatile int serverType;
    private volatile boolean inRoom;
    private volatile VideoOrderRoomInfo roomInfo;
    private volatile VideoOrderRoomUser currentRoomUser;
    private volatile VideoOrderRoomUser hostUser;
    private volatile OrderRoomBusyState busyState;
    private final SparseArray<View> seatVideoViews = new SparseArray<>();
    private final SparseArray<View> hostVideoViews = new SparseArray<>();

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

    public VideoOrderRoomUser getHostUser() {
        return hostUser;
    }

    public void setHostUser(VideoOrderRoomUser user) {
        hostUser = user;
    }

    public OrderRoomBusyState getBusyState() {
        return busyState;
    }

    public void setBusyState(OrderRoomBusyState state) {
        busyState = state;
    }

    /** The view that plays the stream of the user on that seat, or null. */
    public synchronized View getSeatVideoView(int seatIndex) {
        return seatVideoViews.get(seatIndex);
    }

    public synchronized void setSeatVideoView(int seatIndex, View view) {
        seatVideoViews.put(seatIndex, view);
    }

    /** The room's own video view of the host on that seat, or null. */
    public synchronized View getHostVideoView(int seatIndex) {
        return hostVideoViews.get(seatIndex);
    }

    public synchronized void setHostVideoView(int seatIndex, View view) {
        hostVideoViews.put(seatIndex, view);
    }

    /** A seat's video view moved into the floating window. */
    public void onVideoViewAttached() {
        MDLog.i("OrderRoomTag", "video view in the float window");
    }

    /** The room shows in its floating window. */
    public void onFloatViewShown() {
        MDLog.i("OrderRoomTag", "float window shown");
    }

    public void release() {
        release(false);
    }

    /** Ends the user's time in the room and drops what it kept. */
    public void release(boolean quit) {
        inRoom = false;
        roomInfo = null;
        currentRoomUser = null;
        hostUser = null;
        busyState = null;
        synchronized (this) {
            seatVideoViews.clear();
            hostVideoViews.clear();
        }
    }
}
