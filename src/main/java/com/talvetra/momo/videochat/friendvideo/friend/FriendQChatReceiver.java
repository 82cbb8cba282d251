package com.talvetra.momo.videochat.friendvideo.friend;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;

/** The friend call's events, as the RTC engine and the IM connection broadcast them. */
public class FriendQChatReceiver extends BaseReceiver {
    public static final String ACTION_JOIN_FAILED = "action.friendqchat.join.failed";
    public static final String ACTION_USER_JOIN = "action.friendqchat.user.join";
    public static final String ACTION_USER_OFFLINE = "action.friendqchat.user.offline";
    public static final String ACTION_USER_MUTE_VIDEO = "action.friendqchat.user.mute.video";
    public static final String ACTION_FIRST_FRAME_DECODED = "action.friendqchat.first.frame.decoded";
    public static final String ACTION_PHONE_INTERRUPT = "action.friendqchat.phone.interrupt";
    public static final String ACTION_INTERNAL_ERROR = "action.friendqchat.internal.error";
    public static final String ACTION_IMJ_ERROR = "action.friendqchat.imj.error";

    public FriendQChatReceiver(Context context) {
        super(context, ACTION_JOIN_FAILED, ACTION_USER_JOIN, ACTION_USER_OFFLINE, ACTION_USER_MUTE_VIDEO,
                ACTION_FIRST_FRAME_DECODED, ACTION_PHONE_INTERRUPT, ACTION_INTERNAL_ERROR, ACTION_IMJ_ERROR);
    }
}
