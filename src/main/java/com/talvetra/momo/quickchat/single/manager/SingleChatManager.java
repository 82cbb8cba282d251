package com.talvetra.momo.quickchat.single.manager;

/** The one-to-one quick chat's media session; this part of the app opens none, so there is nothing to release. */
public class SingleChatManager {
    private static final SingleChatManager INSTANCE = new SingleChatManager();

    public static SingleChatManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
