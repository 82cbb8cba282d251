package com.talvetra.molive.media.player;

/** What the live player plays now: a live room, a radio room, or nothing. */
public class PlayerStateManager {
    private static final PlayerStateManager INSTANCE = new PlayerStateManager();
    private volatile boolean livePlaying;
    private volatile boolean radioPlaying;

    public static PlayerStateManager getInstance() {
        return INSTANCE;
    }

    public void setLivePlaying(boolean playing) {
        livePlaying = playing;
    }

    public void setRadioPlaying(boolean playing) {
        radioPlaying = playing;
    }

    public boolean isLivePlaying() {
        return livePlaying;
    }

    public boolean isRadioPlaying() {
        return radioPlaying;
    }
}
