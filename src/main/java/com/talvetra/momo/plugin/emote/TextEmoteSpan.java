package com.talvetra.momo.plugin.emote;

/**
 * Marks an emotion-store emote token ("[name|et|...]") in a text view's text.
 */
public class TextEmoteSpan {
    private final String emote;

    public TextEmoteSpan(String emote) {
        this.emote = emote;
    }

    public String getEmote() {
        return emote;
    }
}
