package com.talvetra.momo.statistics;

import com.talvetra.mmstatistics.event.Event;

/** The pages that the statistics name, by module. */
public class PageStats {
    public static class Account {
        public static final Event.Page BIND_PHONE = new Event.Page("bind_phone");
    }
}
