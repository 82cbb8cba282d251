package com.talvetra.momo.audio.opus.player;

import com.talvetra.momo.audio.player.AudioTrackPlayer;

/**
 * The one player for PCM voice files (IAudioPlayer.create with isPcm): streams them through
 * AudioTrack.
 */
public class OpusPlayer extends AudioTrackPlayer {
    private static final OpusPlayer INSTANCE = new OpusPlayer();

    public static OpusPlayer getInstance() {
        return INSTANCE;
    }
}
