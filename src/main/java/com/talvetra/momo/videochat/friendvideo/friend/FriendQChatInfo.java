package com.talvetra.momo.videochat.friendvideo.friend;

import java.util.Locale;

/** A friend call: who called, the other side's RTC uid and the kind of call (0 video, 1 voice). */
public class FriendQChatInfo {
    public boolean isInviter;
    public long remoteUid;
    public int chatType;

    public FriendQChatInfo(boolean isInviter, long remoteUid, int chatType) {
        this.isInviter = isInviter;
        this.remoteUid = remoteUid;
        this.chatType = chatType;
    }

    /** A duration in seconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
