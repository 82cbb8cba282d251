package com.talvetra.momo.service.chatsetting;

/** The settings of one chat, with the other user's id. */
public class ChatSetting {
    public final String momoid;

    public ChatSetting(String momoid) {
        this.momoid = momoid;
    }
}
