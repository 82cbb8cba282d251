package com.talvetra.momo.statistics;

import com.talvetra.mmstatistics.event.Event;

/** Pages that statistics events name. */
public class StatPages {
    public static class PageSource {
        public static final Event.Page CHAT_MENU = new Event.Page("chatMenu");
        public static final Event.Page GROUP_CHAT = new Event.Page("groupChat");
    }
}
