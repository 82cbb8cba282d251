package com.talvetra.momo.plugin.emote;

/**
 * Marks an emotion-store emote token ("[name|et|...]") in a chat message.
 */
public class ChatEmoteSpan {
    private final String emote;

    public ChatEmoteSpan(String emote) {
        this.emote = emote;
    }
}
