package com.talvetra.momo.quickchat.videoOrderRoom.common;

/** The party room's current media state, which its keep-alive reports. */
public class OrderRoomConfig {
    private static final OrderRoomConfig INSTANCE = new OrderRoomConfig();
    private volatile int mediaStatus;
    private volatile int serverType;

    public static OrderRoomConfig getInstance() {
        return INSTANCE;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public int getServerType() {
        return serverType;
    }
}
