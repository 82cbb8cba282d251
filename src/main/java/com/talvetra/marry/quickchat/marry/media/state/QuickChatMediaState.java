package com.talvetra.marry.quickchat.marry.media.state;

/** Whether the marry quick chat's media (its call) is active now. */
public class QuickChatMediaState {
    private static volatile boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static boolean isActive() {
        return active;
    }
}
