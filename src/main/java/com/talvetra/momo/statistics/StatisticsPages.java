package com.talvetra.momo.statistics;

import com.talvetra.mmstatistics.event.Event;

/** The pages that statistics events name. */
public class StatisticsPages {
    public static class PageSource {
        public static final Event.Page chatPage = new Event.Page("chatPage");
    }
}
