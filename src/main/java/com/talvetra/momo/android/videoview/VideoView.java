package com.talvetra.momo.android.videoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video through a MediaPlayer onto a TextureView. The frame is placed by a scale mode of
 * ImageMatrixCalculator once the video size is known; buffering is reported as a percentage.
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface VideoListener {
        void onProgress(int percent);

        void onStarted();

        void onCompleted();
    }

    public interface OnVideoScaleListener {
        void onVideoScale();
    }

    private MediaPlayer player;
    private Surface surface;
    private int scalableType;
    private int videoWidth;
    private int videoHeight;
    private VideoListener videoListener;
    private OnVideoScaleListener scaleListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Opens the video and prepares it in the background; the prepared listener hears when it can start. */
    public void setDataSource(String uri) throws IOException {
        releasePlayer();
        player = new MediaPlayer();
        player.setDataSource(getContext(), Uri.parse(uri));
        player.setOnPreparedListener(mp -> {
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (videoListener != null) {
                videoListener.onCompleted();
            }
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (videoListener != null) {
                videoListener.onProgress(percent);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            applyScale();
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        player.prepareAsync();
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
            if (videoListener != null) {
                videoListener.onStarted();
            }
        }
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        releasePlayer();
    }

    public void setScalableType(int scalableType) {
        this.scalableType = scalableType;
        applyScale();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setOnVideoScaleListener(OnVideoScaleListener listener) {
        scaleListener = listener;
    }

    private void applyScale() {
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Matrix matrix = new ImageMatrixCalculator(new ImageSize(getWidth(), getHeight()),
                new ImageSize(videoWidth, videoHeight)).createMatrix(scalableType);
        if (matrix != null) {
            setTransform(matrix);
            if (scaleListener != null) {
                scaleListener.onVideoScale();
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
