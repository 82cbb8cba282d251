package com.talvetra.android.module.feed.statistics;

import com.talvetra.mmstatistics.event.Event;

/** The feed actions that statistics events name. */
public class FeedActions {
    public static class Filter {
        public static final Event.Action SELECT = new Event.Action("filter.select");
    }
}
