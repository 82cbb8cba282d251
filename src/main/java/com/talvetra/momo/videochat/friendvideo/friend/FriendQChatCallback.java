package com.talvetra.momo.videochat.friendvideo.friend;

/** What a friend call tells the screens that show it. */
public interface FriendQChatCallback {
    void onCallStarted();

    /** The call's duration in seconds, each second while it is connected. */
    void onTimeUpdate(long time);

    void onMessage(String info);

    void onSwitchToAudio(boolean first);

    void onCallIdle();

    void onChatEnd(String info);

    void onAnswered();
}
