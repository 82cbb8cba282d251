package com.talvetra.android.module.fundamental.player;

import com.talvetra.momo.feed.player.FeedPlayer;

/** Makes the app's video players. */
public class FeedPlayerFactory {
    public static FeedPlayer create() {
        return new FeedPlayer();
    }
}
