package com.talvetra.molive.media.player.videofloat;

/** The live player's floating video window, while one is shown. */
public class VideoFloatManager {
    private static final VideoFloatManager INSTANCE = new VideoFloatManager();
    private volatile FloatView floatView;

    public static VideoFloatManager getInstance() {
        return INSTANCE;
    }

    public FloatView getFloatView() {
        return floatView;
    }

    /** Shows the floating window, playing. */
    public FloatView show() {
        if (floatView == null) {
            floatView = new FloatView();
        }
        return floatView;
    }

    public void close() {
        floatView = null;
    }

    public static class FloatView {
        private volatile boolean playing = true;

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
