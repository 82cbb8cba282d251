package com.talvetra.svgaplayer.adapter;

/** Runs the SVGA player's background work under a tag that cancels it. */
public interface SVGAThreadAdapter {
    void cancelTaskByTag(Object taskTag);

    void executeTaskByTag(Object taskTag, Runnable runnable);
}
