package com.talvetra.momo;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cosmos.mdlog.MDLog;
import com.talvetra.R;
import com.talvetra.android.router.momo.util.VideoConflictRouter;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.ads.AdTracker;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;
import com.talvetra.momo.android.view.dialog.CommonDialog;
import com.talvetra.momo.bean.ADEntity;
import com.talvetra.momo.component.BottomComponent;
import com.talvetra.momo.component.BottomFinishComponent;

/**
 * 功能介绍：激励视频广告的播放activity
 */
public class BusinessAdAwardActivity extends BaseActivity {

    /**
     * Toggled by the speaker icon; true means muted. It starts false, so the first call to
     * updateSilentMode leaves sound on.
     */
    private boolean silentMode;
    private boolean exitDialogShowing;
    /**
     * Lets the first onResume skip resuming, because playback is started by the player's autoplay
     * and the state-3 handler.
     */
    private boolean firstResume = true;
    private String referer = "";
    private String orientation = "";
    private String ext = "";
    /**
     * 广告结束后的回调
     */
    private String playFinishedCallback = "";
    private String source = "";
    private ViewGroup rootView;//最底的布局
    private BusinessAdIJK2TextureVideoView videoView;
    private CommonDialog exitDialog;//退出的弹窗
    private LinearLayout closeAdLayout;//退出广告的view
    private BottomComponent bottomComponent;
    private BottomFinishComponent bottomFinishComponent;
    private ImageView closeIcon;
    private TextView countDownText;
    private BusinessAdAwardPresenter adController;
    private boolean playFinished;//视频是否播放完成
    private ImageView videoCover;
    private boolean finishedEarly;
    /**
     * One-shot guard. It is true until the first player error, so the toast and error reports
     * happen once.
     */
    private boolean errorShown = true;
    /**
     * One-shot guard. It is true until the first end-of-playback state, so the reward and end
     * reports happen once.
     */
    private boolean playEnded = true;
    private View progressBarLayout;
    private View contentLayout;
    /**
     * Makes sure "play_start" is reported only for the first start, not again after each pause or
     * buffering.
     */
    private boolean firstPlayStart = true;

    /**
     * On conflict the activity closes before any view or presenter is created. finishedEarly then
     * turns playback and close calls into early returns. getData must run before initData because
     * loadAd uses the extras it reads.
     */
    private void checkConflictAndInit() {
        ((VideoConflictRouter) info.xudshen.android.appasm.a_2.a(VideoConflictRouter.class)).prepareConflictCheck();
        finishedEarly = ((VideoConflictRouter) info.xudshen.android.appasm.a_2.a(VideoConflictRouter.class))
                .checkConflict(VideoConflictConfig.BusinessType.COMMON, true);
        if (finishedEarly) {
            finish();
        } else {
            initViews();
            initListeners();
            getData();
            initData();
        }
    }

    /**
     * getStringExtra returns null for a missing extra, so the "" defaults do not survive a missing
     * key.
     */
    private void getData() {
        referer = getIntent().getStringExtra("referer");
        orientation = getIntent().getStringExtra("orientation");
        ext = getIntent().getStringExtra("ext");
        playFinishedCallback = getIntent().getStringExtra("play_finished_callback");
        source = getIntent().getStringExtra("source");
    }

    /**
     * 设置视频的播放和暂停
     *
     * @param playing true为继续播放，false为暂停播放
     */
    private void setVideoPlaying(boolean playing) {
        // After an early finish the views were never looked up, so videoView would be null.
        if (finishedEarly) return;
        // Player failures are logged and not thrown, so a lifecycle callback cannot crash the
        // activity.
        try {
            if (playing) {
                videoView.setPlayWhenReady(true);
            } else {
                videoView.setPlayWhenReady(false);
            }
        } catch (Throwable e) {
            Log4Android.getInstance().logError(e);
        }
    }

    private void initData() {
        adController = new BusinessAdAwardPresenter(this);
        adController.loadAd(source, playFinishedCallback, referer, ext);
    }


    private void initViews() {
        rootView = findViewById(R.id.root_view);//根布局
        videoView = findViewById(R.id.videoview);//视频的view
        videoView.startWithListener(new PlayerEventHandler(this));
        videoView.setOnProgressListener(new ProgressUpdater(this));
        closeIcon = findViewById(R.id.iv_close_icon);//静音设置的图标
        closeAdLayout = findViewById(R.id.ll_close_ad_layout);
        bottomComponent = findViewById(R.id.bottom_component);//广告展示的状态
        bottomFinishComponent = findViewById(R.id.bottom_component_finish);//广告展示的状态
        countDownText = findViewById(R.id.tv_count_down);
        videoCover = findViewById(R.id.iv_video_cover);//用来加载结束的封面用
        progressBarLayout = findViewById(R.id.fl_progress_bar);
        contentLayout = findViewById(R.id.rl_content_layout);
        updateSilentMode(silentMode);
    }

    private void initListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                silentMode = !silentMode;
                updateSilentMode(silentMode);
            }
        });

        closeAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
    }

    private void showExitDialog() {
        setVideoPlaying(false);
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        // Any earlier dialog is dismissed before it is replaced, so only one is shown at a time.
        exitDialog = CommonDialog.makeConfirm(this, "观看完整视频可获得游戏奖励", "关闭广告", "继续观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
                exitDialogShowing = false;
                AdTracker.getInstance().reportEvent(adController.getAd(), "layer_closead");
                // Partial progress is reported only for an unfinished video. A finished one has
                // already reported its full duration in the end handler.
                if (!playFinished) {
                    AdTracker.getInstance().reportPlayProgress(adController.getAd(), videoView.getCurrentPosition(), false, true);
                }
                finishActivity();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
                setVideoPlaying(true);
                exitDialogShowing = false;
                AdTracker.getInstance().reportEvent(adController.getAd(), "play_goOn");

            }
        });
        // Blocking cancel keeps the two buttons as the only way out, so exitDialogShowing always
        // gets reset.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
        exitDialogShowing = true;

    }

    private void onCloseClicked() {
        // adController does not exist after an early finish, so this must return before the
        // tracking call.
        if (finishedEarly) {
            finish();
            return;
        }
        AdTracker.getInstance().reportEvent(adController.getAd(), "play_closead");
        // Once the video has ended the award has already been triggered, so closing needs no
        // confirmation.
        if (playFinished) {
            finishActivity();
        } else {
            showExitDialog();
        }
    }

    private void finishActivity() {
        finish();
    }

    public void updateCountdown(int timeLeft) {
        countDownText.setText(String.format("%d秒", timeLeft));
    }

    public void playVideo(ADEntity.VideoBean video) {
        if (video != null) {
            // This must be set before the source: the value is only read when the player reports
            // the video size.
            videoView.setScalableType(video.getDisplayType() == 1 ? 39 : 25);
            videoView.setVideoSource(Uri.parse(video.getVideoUrl()));
        }
    }

    public void showBottomComponent(ADEntity ad) {
        // The root view's position on screen is handed to the component along with the ad.
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        bottomComponent.bind(ad, location);
        AdTracker.getInstance().sendTrackingUrls(ad.getExposureUrls());
    }

    public void setContentVisible(boolean visible) {
        // The content and the progress bar are always shown one at a time.
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBarLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void showFinishComponent(ADEntity ad) {
        bottomComponent.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
        bottomFinishComponent.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        bottomFinishComponent.bind(ad, location);
        // Display type 2 fills the screen cropped. Other types use full width, and the height
        // follows the cover's aspect ratio through adjustViewBounds, centred.
        if (ad != null && ad.getVideo() != null) {
            if (ad.getVideo().getDisplayType() == 2) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoCover.setLayoutParams(layoutParams);
                videoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                videoCover.setLayoutParams(layoutParams);
                videoCover.setScaleType(ImageView.ScaleType.FIT_XY);
                videoCover.setAdjustViewBounds(true);
            }
            videoCover.setVisibility(View.VISIBLE);
            ImageLoader.load(ad.getVideo().getCoverUrl()).imageType(3).into(videoCover);
        }
    }


    /**
     * get() can return null once the activity is gone, so the callback checks it before updating.
     */
    private static class ProgressUpdater extends WeakHolder<BusinessAdAwardActivity> implements BusinessAdIJK2TextureVideoView.ProgressListener {
        public ProgressUpdater(BusinessAdAwardActivity activity) {
            super(activity);
        }

        @Override
        public void onProgress(float left) {
            // Example: left = 12800 ms gives floor(12.8) = 12, shown as "12秒". A negative
            // remainder is clamped to 0.
            if (get() != null) {
                get().updateCountdown((int) Math.floor((left <= 0 ? 0 : left) / 1000f));
            }
        }
    }

    private static class PlayerEventHandler extends WeakHolder<BusinessAdAwardActivity> implements BusinessAdIJK2TextureVideoView.PlayerListener {

        public PlayerEventHandler(BusinessAdAwardActivity activity) {
            super(activity);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case 1:
                    MDLog.e("--->>", "空闲");
                    break;
                // This resumes after buffering unless the exit dialog is open, so buffering does
                // not override the pause the dialog set.
                case 3:
                    MDLog.e("--->>", "开始");
                    if (get() != null) {
                        if (!get().exitDialogShowing) {
                            get().setVideoPlaying(true);
                        }
                    }
                    if (get() != null && get().firstPlayStart) {
                        AdTracker.getInstance().reportEvent(get().adController.getAd(), "play_start");
                        get().firstPlayStart = false;
                    }

                    break;
                case 2:
                    MDLog.e("--->>", "正在缓存");
                    break;
                // State 4 is handled as the end of playback. It marks the video finished, pauses,
                // shows the award and reports the full duration as progress.
                case 4:
                    MDLog.e("--->>", "结束");
                    if (get() != null) {
                        if (get().playEnded) {
                            get().playEnded = false;
                            get().playFinished = true;
                            get().setVideoPlaying(false);
                            get().adController.showAward();
                            AdTracker.getInstance().reportEvent(get().adController.getAd(), "play_end");
                            AdTracker.getInstance().reportPlayProgress(get().adController.getAd(), get().videoView.getDuration(), true, true);
                            if (get().adController.getAd() != null && get().adController.getAd().getPlayFinishedTracking() != null) {
                                AdTracker.getInstance().sendTrackingUrls(get().adController.getAd().getPlayFinishedTracking().getUrls());
                            }
                        }
                    }
                    break;
            }

        }

        @Override
        public void onPlayerError() {
            // Only the first error shows the toast and hides the countdown. Later errors are
            // ignored.
            if (get() != null && get().errorShown) {
                get().errorShown = false;
                com.talvetra.mmutil.toast.Toaster.show("视频加载失败，请重新进入");
                MDLog.e("--->", "onPlayerError");
                get().countDownText.setVisibility(View.GONE);
                AdTracker.getInstance().reportEvent(get().adController.getAd(), "play_error");
                AdTracker.getInstance().reportPlayProgress(get().adController.getAd(), 0L, false, false);
            }

        }

    }

    /**
     * true mutes the player and swaps the speaker icon to match.
     */
    private void updateSilentMode(boolean soundSilent) {
        videoView.setSilentMode(soundSilent);
        ImageLoader.load(soundSilent ? "https://cdn.example/w/u/others/2020/02/04/1580785749765-voice_close_icon.png" :
                "https://cdn.example/w/u/others/2020/02/04/1580785659655-voice_open_icon.png").imageType(3).into(closeIcon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_ad_award);
        checkConflictAndInit();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity is paused. onResume resumes it unless the exit
        // dialog is showing.
        setVideoPlaying(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!exitDialogShowing && !firstResume) {
            setVideoPlaying(true);
        }
        firstResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released only when finishing, so an activity in the background keeps its
        // player for resume. Both are null after an early finish.
        if (isFinishing()) {
            if (videoView != null && adController != null) {
                videoView.release();
                adController.release();
            }
        }
    }
}
