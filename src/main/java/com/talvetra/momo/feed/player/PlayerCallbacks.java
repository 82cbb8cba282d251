package com.talvetra.momo.feed.player;

/** The player's listeners. */
public interface PlayerCallbacks {
    /** States: 1 idle, 2 buffering, 3 ready, 4 ended. */
    interface StateListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);
    }

    interface ErrorListener {
        void onPlayerError(int what, int extra);
    }
}
