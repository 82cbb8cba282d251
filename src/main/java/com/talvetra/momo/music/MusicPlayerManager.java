package com.talvetra.momo.music;

/** The music player (MusicManager) under the name that the conflict check uses. */
public class MusicPlayerManager {
    public static boolean isPlaying() {
        return MusicManager.hasInstance() && MusicManager.getInstance().isPlaying();
    }

    public static MusicManager getInstance() {
        return MusicManager.getInstance();
    }
}
