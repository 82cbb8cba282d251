/*
 * Shows a cover image with a play button, progress indicators and a size or duration label. A
 * VideoView is created lazily over the cover for playback, with volume set to 0, 0. play either
 * creates and loads that view or, if it is already playing, only hides the overlay; stop releases
 * and removes the view and shows the cover again. setUIByType switches the overlay among numbered
 * states. The overridden click setters store the listeners that the thumb, play-button and video
 * callbacks forward to.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.R;
import com.talvetra.momo.android.videoview.VideoView;

public class VideoViewBlock extends RelativeLayout {
    private ImageView coverImageView;
    private ImageView playButton;

    private TextView fileSizeText;
    private CircleVideoProgressView progressView;
    private TextView progressText;

    private RelativeLayout topLayout;

    private VideoView videoView;
    /**
     * Only stored and returned; playback does not read it.
     */
    private int position;

    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    private OnPlayStartedListener onPlayStartedListener;

    /**
     * Chooses between the percent text and the circular view in setCurrentProgress.
     */
    private boolean useTextProgressStyle = false;


    public VideoViewBlock(Context context) {
        super(context);
        initViews();
    }

    public VideoViewBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public VideoViewBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public interface OnPlayStartedListener {
        public void onPlayStarted();
    }

    /**
     * Treats duration as whole seconds. For example, 3725 gives h=1, m=2, s=5 and "1:02:05", while
     * 125 gives "02:05". Zero or a negative value gives an empty label.
     */
    private String formatDuration(long duration) {
        if (duration <= 0) {
            return "";
        }
        long s = duration % 60;
        long m = duration / 60 % 60;
        long h = duration / 3600;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    /**
     * Read from dimension resources in initViews and used as the fixed size of each VideoView that
     * is created.
     */
    private int videoWidth;
    private int videoHeight;


    /**
     * Starts the existing view again without seeking, hides the overlay through state 1 and
     * notifies onPlayStartedListener. It does nothing once stop has cleared videoView.
     */
    void onCompletion(MediaPlayer mp) {
        if (this.videoView != null) {
            this.videoView.start();
            setUIByType(1);
            if (this.onPlayStartedListener != null) {
                this.onPlayStartedListener.onPlayStarted();
            }
        }
    }

    /**
     * Reuses an existing VideoView. If setDataSource throws, the error is logged, the failure icon
     * is shown and none of the listeners below is set.
     */
    private void startPlay(String uri, boolean isEnablePlayLoading) {
        // With loading enabled, state 2 hides the label, play button and progress before anything
        // is loaded.
        if (isEnablePlayLoading) {
            setUIByType(2);
        }
        createVideoView();
        try {
            videoView.setDataSource(uri);
            videoView.setVolume(0, 0);
            videoView.setOnErrorListener(VideoViewBlockErrorListener.INSTANCE);
            videoView.setOnCompletionListener(new VideoViewBlockCompletionListener(this));
            videoView.setOnPreparedListener(new VideoViewBlockPreparedListener(this));
        } catch (Exception e) {
            Log4Android.getInstance().logException(e);
            setUIByType(6);
        }
    }

    /**
     * Returns true for every error, which under MediaPlayer's OnErrorListener contract marks the
     * error as handled.
     */
    static boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * Returns false when no long-click listener is stored, so the event is not consumed.
     */
    boolean onVideoLongClick(View v) {
        if (longClickListener != null) {
            return longClickListener.onLongClick(v);
        }
        return false;
    }

    /**
     * Called from every constructor. The cover and play button get helper listeners holding this
     * block, while topLayout is looked up later, only when a video view is created.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_videoview_block, this, true);
        playButton = (ImageView) findViewById(R.id.videoblock_play);
        fileSizeText = (TextView) findViewById(R.id.videoblock_filesize);
        coverImageView = (ImageView) findViewById(R.id.videoblock_imageview);
        progressView = (CircleVideoProgressView) findViewById(R.id.videoblock_progressview);
        progressText = (TextView) findViewById(R.id.progress_text);

        coverImageView.setOnClickListener(new VideoViewBlockThumbClickListener(this));
        coverImageView.setOnLongClickListener(new VideoViewBlockThumbLongClickListener(this));

        playButton.setOnClickListener(new VideoViewBlockPlayClickListener(this));
        videoWidth = DensityUtils.getDimensionPixelSize(R.dimen.video_width);
        videoHeight = DensityUtils.getDimensionPixelSize(R.dimen.video_height);
    }

    /**
     * Unlike onCompletion, this seeks to the start before starting and leaves the overlay as it
     * is.
     */
    void restartPlayback(MediaPlayer mp) {
        if (videoView != null) {
            videoView.seekTo(0);
            videoView.start();
            if (onPlayStartedListener != null) {
                onPlayStartedListener.onPlayStarted();
            }
        }
    }

    void onVideoClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Every progress update forces state 5, which hides the overlay again while the video plays.
     * Start and completion events are ignored here.
     */
    private void bindVideoListeners() {
        videoView.setOnClickListener(new VideoViewBlockClickListener(this));
        videoView.setOnLongClickListener(new VideoViewBlockVideoLongClickListener(this));
        videoView.setVideoListener(new VideoView.VideoListener() {
            @Override
            public void onProgress(int percent) {
                setUIByType(5);
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    void onPlayButtonClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Builds at most one VideoView until stop clears the field; the next play then builds a new
     * one.
     */
    private void createVideoView() {
        if (this.videoView != null) {
            return;
        }

        this.videoView = new VideoView(getContext());
        this.videoView.setOnVideoScaleListener(() -> VideoViewBlock.onVideoScale());
        videoView.setLayoutParams(new LayoutParams(videoWidth, videoHeight));
        videoView.setScalableType(4);
        topLayout = (RelativeLayout) findViewById(R.id.videoblock_top);
        // Index 1 places the video after the first child of topLayout and before the rest, so it
        // draws above that child and beneath the later ones.
        topLayout.addView(videoView, 1);
        bindVideoListeners();
    }

    boolean onThumbLongClick(View view) {
        if (this.longClickListener != null) {
            return longClickListener.onLongClick(view);
        }
        return false;
    }

    private static void onVideoScale() {

    }

    void onThumbClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }


    //actionbar高度+状态栏高度
    private int actionBarAndStatusHeight;
    private int bottomHeight;

    /**
     * Caches the visible frame's top plus the action bar height. Because 0 means not yet computed,
     * a result of 0 would be recomputed on every call.
     */
    private int getActionBarAndStatusHeight() {
        if (actionBarAndStatusHeight > 0) {
            return actionBarAndStatusHeight;
        }
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        actionBarAndStatusHeight = rect.top + DensityUtils.getDimensionPixelSize(com.talvetra.momo.android.R.dimen.actionbar_height);
        return actionBarAndStatusHeight;
    }

    private void setCoverImageViewVisibility(int visibility) {
        coverImageView.setVisibility(visibility);
    }

    /**
     * When a video is already playing this only hides the overlay; the uri is ignored and the
     * current video keeps playing.
     */
    public void play(String uri) {
        if (isPlaying()) {
            setUIByType(1);
        } else {
            startPlay(uri, true);
        }
    }

    /**
     * Stops, removes and nulls the view together, so isPlaying returns false and createVideoView
     * builds a fresh view afterwards. The overlay is changed only by state 2 when loading is
     * enabled.
     */
    public void stop(boolean isEnablePlayLoading) {

        if (isEnablePlayLoading) {
            setUIByType(2);
        }
        if (videoView != null) {
            videoView.stopPlayback();
            topLayout.removeView(videoView);
            videoView = null;
            setCoverImageViewVisibility(View.VISIBLE);
        }
    }


    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }


    public int getPosition() {
        return position;
    }

    public ImageView getThumbImageView() {
        return coverImageView;
    }

    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /**
     * The text style hides the circle and shows "n%" only below 100. At 100 or more the text keeps
     * its previous visibility and value. Both styles hide the play button.
     */
    public void setCurrentProgress(int progress) {
        if (useTextProgressStyle) {
            progressView.setVisibility(View.GONE);
            if (progress < 100) {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(progress + "%");
            }
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.GONE);
            progressView.setProgress(progress);
        }
        playButton.setVisibility(View.GONE);
    }

    /**
     * fileSizeText also receives the duration from setVideoDuration, so whichever setter runs last
     * decides the label.
     */
    public void setFileSize(long currentBytes) {
        if (fileSizeText != null) {
            fileSizeText.setText(FileUtil.formatFileSize(currentBytes));
        }
    }

    /**
     * Also stores the listener, because onThumbClick, onPlayButtonClick and onVideoClick forward
     * to this stored copy.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        this.clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        this.longClickListener = listener;
    }

    public void setOnPlayStarted(OnPlayStartedListener onPlayStartedListener) {
        this.onPlayStartedListener = onPlayStartedListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * States 1, 2 and 5 hide the whole overlay. State 3 shows the size and the circular progress,
     * 4 shows the size and the play icon, and 6 shows the size and the download-failed icon. Any
     * other value changes nothing.
     */
    public void setUIByType(int type) {
        switch (type) {
            case 1:
            case 2:
            case 5:
                fileSizeText.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                break;
            case 3:
                fileSizeText.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
                break;
            case 4:
                fileSizeText.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.icon_video_play_big);
                playButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                break;
            case 6:
                fileSizeText.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.icon_video_download_failed);
                playButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setUseTextProgressStyle(boolean useTextProgressStyle) {
        this.useTextProgressStyle = useTextProgressStyle;
    }

    /**
     * Shares fileSizeText with setFileSize, and a non-positive duration clears the label.
     */
    public void setVideoDuration(long duration) {
        if (this.fileSizeText != null) {
            this.fileSizeText.setText(formatDuration(duration));
        }
    }
}
