package com.talvetra.momo.music;

import android.media.MediaPlayer;

import com.cosmos.mdlog.MDLog;

/**
 * The app's music player: one instance, made when music is first played, plays one track at a
 * time.
 */
public class MusicManager {
    private static MusicManager instance;
    private MediaPlayer player;

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    /** Plays the track at the path or URL, in place of the one that plays. */
    public synchronized void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            MDLog.printErrStackTrace("Music", e);
            stop();
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
