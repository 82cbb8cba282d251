package com.talvetra.momo.audio.filter;

import com.talvetra.momo.feed.bean.MusicContentBridge;

/**
 * Decides which scanned tracks are kept.
 */
public interface AudioItemFilter {
    boolean accept(MusicContentBridge item);
}
