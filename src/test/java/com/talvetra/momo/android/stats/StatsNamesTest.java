package com.talvetra.momo.android.stats;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StatsNamesTest {

    @Test
    public void chatPageEventsAreNamed() {
        assertEquals("msg.chatpage", ChatPageStats.msgChatPage.getName());
        assertEquals("bottom", Positions.Bottom.INSTANCE.getName());
        assertEquals("bottom.emoji_face", Positions.Bottom.emojiFace.getName());
        assertEquals("content", Positions.Content.INSTANCE.getName());
    }
}
