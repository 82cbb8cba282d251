package com.talvetra.momo.gift;

import android.content.Context;
import android.widget.FrameLayout;

import com.talvetra.momo.gift.bean.GiftBean;

import java.util.List;

/**
 * Stand-in for the gift video effect player (a video decoder and renderer, which is not rebuilt
 * here): it shows nothing, and each playback ends on the main thread as an effect that could not
 * be played. Pausing holds that end back until resume.
 */
public class VideoEffectView extends FrameLayout {

    public interface VideoCompleteListener {
        void onVideoComplete();

        void onVideoError();
    }

    private VideoCompleteListener listener;
    private boolean playing;
    private boolean paused;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            if (listener != null) {
                listener.onVideoError();
            }
        }
    };

    public VideoEffectView(Context context) {
        super(context);
    }

    /** Space left free above the effect, such as the status bar's height. */
    public void setTopDistance(int topDistance) {
        setPadding(getPaddingLeft(), topDistance, getPaddingRight(), getPaddingBottom());
    }

    public void setOnVideoCompleteListener(VideoCompleteListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays the effects one after another; ids name them, index by index. */
    public void playVideo(GiftBean gift, List effects, List effectIds) {
        playing = true;
        if (!paused) {
            post(end);
        }
    }

    public void pause() {
        paused = true;
        removeCallbacks(end);
    }

    public void resume() {
        paused = false;
        if (playing) {
            post(end);
        }
    }
}
