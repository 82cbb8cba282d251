package com.talvetra.momo.feed.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * The feed's video player over the platform's MediaPlayer. A source is opened on the next main
 * loop turn, so that listeners set after setDataSource hear its states: 2 while it prepares, 3 when
 * ready (playing at once with auto-play or playWhenReady), 4 at its end; a source that can't be
 * opened or played is an error.
 */
public class FeedPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Renderer renderer = new Renderer();
    private PlayerCallbacks.StateListener stateListener;
    private PlayerCallbacks.ErrorListener errorListener;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean released;
    private int playbackState = 1;
    private int videoWidth;
    private int videoHeight;

    public FeedPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            setState(3);
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(4));
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (stateListener != null) {
                stateListener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            error(what, extra);
            return true;
        });
    }

    public void setDataSource(Uri uri) {
        handler.post(() -> {
            if (released) {
                return;
            }
            try {
                mediaPlayer.setDataSource(uri.toString());
                setState(2);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                error(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        });
    }

    private void setState(int state) {
        playbackState = state;
        if (stateListener != null) {
            stateListener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void error(int what, int extra) {
        playbackState = 1;
        if (errorListener != null) {
            errorListener.onPlayerError(what, extra);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        playWhenReady = autoPlay;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && !released && playbackState == 3) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setMuted(boolean muted) {
        setVolumeEnabled(!muted);
    }

    public void setVolumeEnabled(boolean enabled) {
        mediaPlayer.setVolume(enabled ? 1f : 0f, enabled ? 1f : 0f);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setStateListener(PlayerCallbacks.StateListener listener) {
        stateListener = listener;
    }

    public void setErrorListener(PlayerCallbacks.ErrorListener listener) {
        errorListener = listener;
    }

    public long getCurrentPosition() {
        return prepared && !released ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared && !released ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && !released && mediaPlayer.isPlaying();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    /** How the player's own renderer scales the video. */
    public static class Renderer {
        private int scalableType;

        public void setScalableType(int type) {
            scalableType = type;
        }
    }
}
