package com.talvetra.momo.videochat.friendvideo.friend;

/** Why a friend call is hung up from outside the call screen. */
public class FriendQChatReason {
    public static final int OUTSIDE_INTERNET_ERROR = 1;
    public static final int OUTSIDE_OTHER_LEAVE = 2;
    public static final int OUTSIDE_PHONE_CALL = 3;
}
