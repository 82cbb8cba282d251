package com.talvetra.momo.music.floatview;

/** Knows the floating music player on screen, if any. */
public class MusicFloatViewManager {
    static volatile MusicFloatView floatView;

    public static MusicFloatView getFloatView() {
        return floatView;
    }
}
