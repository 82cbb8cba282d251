package com.talvetra.momo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewTreeObserver;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.android.videoview.ImageMatrixCalculator;
import com.talvetra.momo.android.videoview.ImageSize;
import com.talvetra.momo.feed.player.FeedPlayer;
import com.talvetra.momo.feed.player.PlayerCallbacks;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**业务视频的播放组件
 */
public class BusinessAdIJK2TextureVideoView extends TextureView {
    private Surface surface;
    private FeedPlayer player;
    /**
     * This is the last state forwarded to listeners and is used to drop repeated reports.
     */
    private int playbackState;
    /**
     * This is created only in startWithListener. Until then addPlayerListener and the notify
     * methods do nothing.
     */
    private CopyOnWriteArrayList<PlayerListener> listeners;//监听集合
    private boolean layoutPending = false;
    private PlaybackProgressHandler progressHandler;
    private ProgressListener progressListener;
    Uri videoUri;
    protected int scalableType = 25;


    public BusinessAdIJK2TextureVideoView(Context context) {
        this(context, null);
    }

    public BusinessAdIJK2TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessAdIJK2TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurfaceListener();
    }


    /**
     *
     * @param videoWidth 视频数据的宽
     * @param videoHeight 视频数据的高
     */
    private void updateTransform(int videoWidth, int videoHeight) {
        String url = this.videoUri != null ? this.videoUri.toString() : "";
        // A zero dimension means the video size is not known yet, so no transform can be computed.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // When the view has no size yet, the transform is deferred to the next global layout. That
        // pass re-reads the video size from the player.
        if (getWidth() == 0 || getHeight() == 0) {
            scheduleLayout();
        } else {
            ImageSize surfaceSize = new ImageSize(getWidth(), getHeight());
            ImageSize videoSize = new ImageSize(videoWidth, videoHeight);
            ImageMatrixCalculator calculator = new ImageMatrixCalculator(surfaceSize, videoSize);//计算图形的matrix的类
            Matrix matrix = calculator.createMatrix(scalableType);
            if (matrix != null) {
                setTransform(matrix);
            }
        }

    }

    private void startPlayback(Uri uri, boolean autoPlay) {
        this.videoUri = uri;
        // Without a player, startWithListener has not run, and only videoUri is recorded.
        if (player != null) {
            try {
                player.setAutoPlay(autoPlay);
                player.setDataSource(uri);
                player.setStateListener(new PlayerCallbacks.StateListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        BusinessAdIJK2TextureVideoView.this.onPlayerStateChanged(playWhenReady, playbackState);
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
                        BusinessAdIJK2TextureVideoView.this.onVideoSizeChanged(width, height, unAppliedRotationDegrees, pixelWidthHeightRatio);
                    }
                });
                player.setErrorListener(new PlayerCallbacks.ErrorListener() {
                    @Override
                    public void onPlayerError(int what, int extra) {
                        BusinessAdIJK2TextureVideoView.this.notifyError();

                    }
                });
                // If the surface is not ready yet, onSurfaceTextureAvailable attaches it later, so
                // either order works.
                if (surface != null) {
                    player.setSurface(surface);
                }
            } catch (Exception e) {
                MDLog.printErrStackTrace("Player.IJK", e);
            }
        }
    }

    private void notifyStateChanged(boolean playWhenReady, int playbackState) {
        // Only changes are forwarded. Because startWithListener sets this to 1, an initial state
        // of 1 never reaches listeners.
        if (listeners != null && this.playbackState != playbackState) {
            this.playbackState = playbackState;
            for (PlayerListener item : listeners) {
                item.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }


    }

    private void initSurfaceListener() {
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                BusinessAdIJK2TextureVideoView.this.surface = new Surface(surface);
                if (BusinessAdIJK2TextureVideoView.this.player != null) {
                    player.setSurface(BusinessAdIJK2TextureVideoView.this.surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Prepare progress handler
        progressHandler = new PlaybackProgressHandler(this);
    }

    private void scheduleLayout() {
        // layoutPending keeps at most one global-layout listener registered. It is cleared when
        // that listener fires.
        if (!layoutPending) {
            layoutPending = true;
            String uri = videoUri != null ? videoUri.toString() : "";
            getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        }

    }

    private void notifyError() {
        if (listeners != null) {
            for (PlayerListener item : listeners) {
                item.onPlayerError();
            }
        }
    }

    public void release() {
        releasePlayer();
    }

    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        if (player != null) {
            player.setVideoWidth(width);
            player.setVideoHeight(height);
        }
        updateTransform(width, height);
    }

    public void setVideoSource(Uri videoUri) {
        // Autoplay is enabled only when the URI string is non-empty.
        boolean autoPlay = StringUtils.isNotEmpty(videoUri.toString());
        startPlayback(videoUri, autoPlay);
    }

    public void startWithListener(PlayerListener playerListener) {
        // The player and listener list are created once. Later calls add no second listener and
        // only reset playbackState.
        if (player == null) {
            player = com.talvetra.android.module.fundamental.player.FeedPlayerFactory.create();
            player.setLooping(false);
            player.setMuted(false);
            listeners = new CopyOnWriteArrayList< >();
            addPlayerListener(playerListener);
        }
        // This is reset to 1, so the first state 1 the player reports counts as no change.
        playbackState = 1;

    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        notifyStateChanged(playWhenReady, playbackState);
    }

    public void releasePlayer() {
        if (player != null) {
            try {
                player.release();
                player = null;
            } catch (Exception e) {
                MDLog.printErrStackTrace("Player.IJK", e);
            }
        }
        // Clearing listeners and pending progress messages stops further callbacks into the
        // activity after release.
        if (listeners != null) {
            listeners.clear();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        progressListener = null;

    }

    public void addPlayerListener(PlayerListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public boolean getPlayWhenReady() {
        return player != null && player.isPlaying();
    }

    public int getPlaybackState() {
        // 1 without a player, the same as the initial state set in startWithListener.
        return player != null ? player.getPlaybackState() : 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (surface != null) {
            surface.release();
        }
        surface = null;
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * The first progress tick comes 500 ms after play. Pausing removes every pending message,
     * which stops the ticks.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
            if (playWhenReady) {
                progressHandler.removeMessages(PlaybackProgressHandler.WHAT_PROGRESS);
                progressHandler.sendEmptyMessageDelayed(PlaybackProgressHandler.WHAT_PROGRESS, 500);
            } else {
                progressHandler.removeCallbacksAndMessages(null);
            }
        }

    }

    public void setScalableType(int scalableType) {
        this.scalableType = scalableType;
    }

    public void setScaleMode(int type) {
        if (player != null) {
            player.getRenderer().setScalableType(type);
        }


    }

    /**
     * true mutes. Volume is enabled as its inverse.
     */
    public void setSilentMode(boolean volumeEnabled) {
        if (player != null) {
            player.setMuted(volumeEnabled);
            player.setVolumeEnabled(!volumeEnabled);
        }

    }

    public interface ProgressListener {
        /**
         * left is the remaining time in milliseconds. It can be zero or negative when the duration
         * is unknown.
         */
        public void onProgress(float left);
    }

    private static class LayoutChangeListener extends WeakHolder<BusinessAdIJK2TextureVideoView> implements ViewTreeObserver.OnGlobalLayoutListener {
        public LayoutChangeListener(BusinessAdIJK2TextureVideoView textureView) {
            super(textureView);
        }

        /**
         * The listener removes itself after one pass, so each scheduleLayout recomputes the
         * transform once.
         */
        @Override
        public void onGlobalLayout() {
            BusinessAdIJK2TextureVideoView view = get();
            if (view != null) {
                if (view.player != null) {
                    view.updateTransform(view.player.getVideoWidth(), view.player.getVideoHeight());
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.layoutPending = false;
            }

        }
    }

    /**
     * The view is held through a WeakReference, so queued messages do not keep a detached view
     * alive.
     */
    private static class PlaybackProgressHandler extends Handler {
        public static final int WHAT_PROGRESS = 10001;
        private WeakReference<BusinessAdIJK2TextureVideoView> viewRef;

        public PlaybackProgressHandler(BusinessAdIJK2TextureVideoView view) {
            this.viewRef = new WeakReference< >(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PROGRESS:
                    if (viewRef != null && viewRef.get() != null) {
                        if (viewRef.get().progressListener != null) {
                            // Remaining time is duration minus position, e.g. 15000 - 4200 = 10800
                            // ms.
                            viewRef.get().progressListener.onProgress(
                                    viewRef.get().getDuration() - viewRef.get().getCurrentPosition());
                            // The handler reposts itself only while a progress listener is set, so
                            // clearing the listener ends the loop.
                            viewRef.get().progressHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, 500);
                        }
                    }
                    break;
            }
        }
    }

    public interface PlayerListener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError();
    }
}
