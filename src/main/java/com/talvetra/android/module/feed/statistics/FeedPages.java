package com.talvetra.android.module.feed.statistics;

import com.talvetra.mmstatistics.event.Event;

/** The feed pages that statistics events name. */
public class FeedPages {
    public static class FriendFeed {
        public static final Event.Page LIST = new Event.Page("feed.friendfeed.list");
    }
}
