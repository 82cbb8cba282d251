package com.talvetra.momo.videochat;

/** Why the last video or voice call ended, as the business that ended it records it. */
public class VideoChatStatus {
    public static volatile int endReason;
}
