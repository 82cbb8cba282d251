package com.talvetra.momo.videochat.friendvideo.friend;

import android.os.SystemClock;

import com.talvetra.momo.videochat.friendvideo.single.engine.VideoChatEngine;

/** The current friend call's data: its info, when it connected and where its sound goes. */
public class FriendQChatSession {
    private static volatile FriendQChatInfo chatInfo;
    private static volatile long connectedAt;
    private static volatile boolean speakerOn = true;

    static void start(FriendQChatInfo info) {
        chatInfo = info;
        connectedAt = 0;
        // video calls start on the speaker, voice calls on the earpiece
        speakerOn = info.chatType == 0;
    }

    static void onConnected() {
        connectedAt = SystemClock.elapsedRealtime();
    }

    static void clear() {
        chatInfo = null;
        connectedAt = 0;
    }

    public static FriendQChatInfo getChatInfo() {
        return chatInfo;
    }

    /** 0 video, 1 voice; -1 without a call. */
    public static int getChatType() {
        FriendQChatInfo info = chatInfo;
        return info == null ? -1 : info.chatType;
    }

    public static void setChatType(int chatType) {
        FriendQChatInfo info = chatInfo;
        if (info != null) {
            info.chatType = chatType;
        }
    }

    /** Seconds since the call connected, 0 before. */
    public static long getChatDuration() {
        return connectedAt == 0 ? 0 : (SystemClock.elapsedRealtime() - connectedAt) / 1000;
    }

    /** The other side is in the call's RTC channel. */
    public static boolean hasRemoteUser() {
        FriendQChatInfo info = chatInfo;
        return info != null && VideoChatEngine.getInstance().hasRemoteUser((int) info.remoteUid);
    }

    public static boolean isSpeakerOn() {
        return speakerOn;
    }

    public static void setSpeakerOn(boolean on) {
        speakerOn = on;
        VideoChatEngine.getInstance().setSpeakerOn(on);
    }
}
