/*
 * Shows a gift plate and, depending on the gift's anim type, adds either a bottom plate whose icon
 * appears, spins and flies up into the top plate, or a full-screen video effect. setGiftBean must
 * run before the other calls, because it sets giftBean and animType and inflates the bottom plate
 * when needed; start2 or showGift then start playback. Callbacks from the top plate's
 * StateListener and from the video view decide when onGiftShowEnd or onGiftHideEnd goes to the
 * AnimEndListener. The animators are built once, on first use, and reused. The delayed fly step is
 * posted under taskToken, so cancelAnimations and detaching can drop it.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talvetra.android.module.giftplayer.R;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.momo.android.view.animation.AnimDrawable;
import com.talvetra.momo.android.view.animation.SoftElasticInterpolator;
import com.talvetra.momo.gift.VideoEffectView;
import com.talvetra.momo.gift.bean.GiftBean;
import com.talvetra.momo.gift.GiftPlayManager.AnimEndListener;

import java.util.ArrayList;
import java.util.List;

public class AdvanceContinuityGiftView extends RelativeLayout
        implements NormalContinuityGiftView.StateListener {

    public static final int plateWidth = DensityUtils.dpToPx(170f);

    /**
     * Key for the runnables posted to MainThreadExecutor, so they can all be cancelled together
     * through cancelAllRunnables.
     */
    private Object taskToken = new Object();
    private View contentView;
    private NormalContinuityGiftView topPlate;
    private FrameLayout bottomPlate;
    private GiftImageView bottomIcon;
    private GiftLottieView bottomLottie;
    /**
     * Each animator is built on first use and kept; cancelAnimations cancels only the ones that
     * are running.
     */
    private Animator appearAnimator, flyAnimator, bounceAnimator;

    private int leftMargin = 20;
    /**
     * Stays -1 until setGiftBean copies the gift's type; setGiftDrawable throws while it is still
     * -1.
     */
    private int animType = -1;
    /**
     * Delay from the start of the appear animation to the start of the fly; playGiftAnimation sets
     * it to 5700 for type 3 and to 4100 otherwise.
     */
    private long animDuration = 4100L;
    /**
     * Given to the video view as its top distance, only if it is above zero and only when the
     * video view is first created.
     */
    private int statusBarHeight;
    /**
     * View-animation set that spins the bottom lottie; it is built in initFlyAnimator, after the
     * fly animator.
     */
    private AnimationSet spinAnimation;

    private GiftBean giftBean;
    private AnimEndListener animEndListener;

    private VideoEffectView videoView;
    /**
     * How many finish events (video end or error, number end) are still awaited before
     * onGiftShowEnd is sent; showGift sets it to 2 and onShowEnd sets it to 1.
     */
    private int pendingCount;

    public AdvanceContinuityGiftView(Context context) {
        this(context, null);
    }

    public AdvanceContinuityGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvanceContinuityGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Does nothing unless shouldShowVideo. Creates the video view once, attaches it if it is not a
     * child, and swaps in the given listener even when a video is already playing. Effects are
     * queued first, then second, with their ids in the same order; with skipFirstEffect set, only
     * the second effect plays.
     */
    private void playVideoEffect(VideoEffectView.VideoCompleteListener onVideoCompleteListener) {
        if (!shouldShowVideo()) {
            return;
        }
        if (videoView == null) {
            videoView = new VideoEffectView(getContext());
            if (statusBarHeight > 0) {
                videoView.setTopDistance(statusBarHeight);
            }
        }
        videoView.setOnVideoCompleteListener(onVideoCompleteListener);
        // The -1, -1 params fill this layout. The index check keeps repeated calls from adding the
        // same view twice.
        if (indexOfChild(videoView) == -1) {
            addView(videoView, new LayoutParams(-1, -1));
        }
        if (!videoView.isPlaying()) {
            final List effects = new ArrayList<>();
            final List effectIds = new ArrayList<>();
            if (!giftBean.isSkipFirstEffect()) {
                effects.add(giftBean.getFirstEffect());
                effectIds.add(giftBean.getFirstEffectId());
            }
            effects.add(giftBean.getSecondEffect());
            effectIds.add(giftBean.getSecondEffectId());
            videoView.playVideo(giftBean, effects, effectIds);

        }
    }

    /**
     * Used by start2 for type 5. Completion and error both report hide end, so a failed video
     * still ends the gift.
     */
    private VideoEffectView.VideoCompleteListener getOnVideoCompleteUnContinuityListener() {
        return new VideoEffectView.VideoCompleteListener() {
            @Override
            public void onVideoComplete() {
                animEndListener.onGiftHideEnd(giftBean);
            }

            @Override
            public void onVideoError() {
                animEndListener.onGiftHideEnd(giftBean);
            }
        };
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout and returns this view, so later
        // lookups through contentView search this view's own tree.
        contentView =
                LayoutInflater.from(getContext()).inflate(R.layout.view_continuity_advance_gift, this);
        topPlate = contentView.findViewById(R.id.top_plate);
        topPlate.setStateListener(this);
    }

    /**
     * False only for animType 5: bindGift then does nothing, and start2 plays the video alone.
     */
    private boolean canContinue() {
        return animType != 5;
    }

    /**
     * The appear set starts after 250 ms and the lottie starts at once. The fly is posted to run
     * animDuration ms after this call; for type 3 that is 5700 ms.
     */
    private void startAppearAnimation() {
        initAppearAnimator();
        appearAnimator.setStartDelay(250);
        appearAnimator.start();
        // 动图
        bottomLottie.startLottie();
        MainThreadExecutor.postDelayed(taskToken, new Runnable() {
            @Override
            public void run() {
                // icon需要加载宽高才显示
                if (bottomIcon.getMeasuredWidth() <= 0) {
                    bottomIcon.getViewTreeObserver()
                            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    bottomIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                                    startFlyAnimation();
                                    return false;
                                }
                            });
                } else {
                    startFlyAnimation();
                }
            }
        }, animDuration);
    }

    /**
     * The 50 ms delay runs together with both elastic scales from 0.5 to 1 over 2000 ms, and the
     * alpha fade-in starts when the delay ends. When the delay ends the icon is also made visible
     * and its translation is reset to zero, so the reused icon leaves the position where the last
     * fly left it.
     */
    private void initAppearAnimator() {
        if (appearAnimator == null) {

            ValueAnimator scaleXappear = ObjectAnimator.ofFloat(bottomIcon, SCALE_X, 0.5f, 1.0f);
            scaleXappear.setInterpolator(new SoftElasticInterpolator(10, 40, 60));
            scaleXappear.setDuration(2000L);
            ValueAnimator scaleYAppear = ObjectAnimator.ofFloat(bottomIcon, SCALE_Y, 0.5f, 1.0f);
            scaleYAppear.setInterpolator(new SoftElasticInterpolator(10, 40, 60));
            scaleYAppear.setDuration(2000L);

            ValueAnimator alphaIn = ObjectAnimator.ofFloat(bottomIcon, ALPHA, 0f, 1.0f);
            alphaIn.setDuration(50L);

            ValueAnimator delay = ObjectAnimator.ofFloat(0f, 1.0f);
            delay.setDuration(50L);
            delay.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomIcon.setVisibility(View.VISIBLE);
                    bottomIcon.setTranslationX(0);
                    bottomIcon.setTranslationY(0);
                }
            });

            AnimatorSet appearAnimator = new AnimatorSet();
            // In the AnimatorSet builder, with() ties each scale to the played delay, not to
            // alphaIn; only alphaIn waits for the delay to end.
            appearAnimator.play(delay).before(alphaIn).with(scaleXappear).with(scaleYAppear);
            appearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bottomPlate.setVisibility(View.VISIBLE);
                    bottomLottie.setVisibility(View.VISIBLE);
                }
            });

            this.appearAnimator = appearAnimator;
        }
    }

    private void startBounce() {
        initBounceAnimator();
        bounceAnimator.start();
    }

    /**
     * The top plate scales from 1 to 0.9 and back over 1200 ms, while its alpha dips from 1 to 0.3
     * and back over 300 ms. Only a natural end reports onGiftShowEnd. The flag is cleared on each
     * start, because a cancel is followed by an end callback.
     */
    private void initBounceAnimator() {
        if (bounceAnimator == null) {
            ValueAnimator bounceX = ObjectAnimator.ofFloat(topPlate, SCALE_X, 1f, 0.9f, 1f);
            bounceX.setInterpolator(new SoftElasticInterpolator(5f, 30f, 100f));
            bounceX.setDuration(1200L);
            ValueAnimator bounceY = ObjectAnimator.ofFloat(topPlate, SCALE_Y, 1f, 0.9f, 1f);
            bounceY.setInterpolator(new SoftElasticInterpolator(5f, 30f, 100f));
            bounceY.setDuration(1200L);
            ValueAnimator scale = ObjectAnimator.ofFloat(topPlate, ALPHA, 1f, 0.3f, 1f);
            scale.setDuration(300L);

            AnimatorSet bounceAnimator = new AnimatorSet();
            bounceAnimator.play(bounceX).with(bounceY).with(scale);
            bounceAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (cancelled) {
                        return;
                    }
                    if (AdvanceContinuityGiftView.this.animEndListener != null) {
                        AdvanceContinuityGiftView.this.animEndListener.onGiftShowEnd(giftBean);
                    }
                }
            });
            this.bounceAnimator = bounceAnimator;
        }
    }

    /**
     * The fly animator and the lottie spin start together; each is built on the first call.
     */
    private void startFlyAnimation() {
        initFlyAnimator();
        flyAnimator.start();
        bottomLottie.startAnimation(spinAnimation);
    }

    /**
     * The fly offsets come from window positions at the first call and stay fixed in the cached
     * animator. The lottie spin pivots are read from the lottie's measured size at that moment
     * too.
     */
    private void initFlyAnimator() {
        if (flyAnimator == null) {
            int iconWidth = bottomIcon.getMeasuredWidth();
            // rotate
            ValueAnimator rotateAnimator = ObjectAnimator.ofFloat(360, 0);
            rotateAnimator.setDuration(400);
            rotateAnimator.setInterpolator(new AccelerateInterpolator());
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float degree = (float) animation.getAnimatedValue();
                    bottomIcon.setRotateDegree(degree);
                }
            });

            int[] iconLocation = new int[2];
            int[] icon2Location = new int[2];
            bottomIcon.getLocationInWindow(iconLocation);
            topPlate.getSuperGiftView().getLocationInWindow(icon2Location);

            // alpha
            ValueAnimator iconFadeOut = ObjectAnimator.ofFloat(bottomIcon, ALPHA, 1.0f, 0f);
            iconFadeOut.setDuration(100L);

            // fly
            ValueAnimator iconFlyX = ObjectAnimator.ofFloat(bottomIcon, TRANSLATION_X, 0f, icon2Location[0] - iconLocation[0] - iconWidth / 6);
            iconFlyX.setDuration(400);
            ValueAnimator iconFlyY = ObjectAnimator.ofFloat(bottomIcon, TRANSLATION_Y, 0f, icon2Location[1] - iconLocation[1]);
            iconFlyY.setDuration(400);

            // scale
            ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(bottomIcon, SCALE_X, 1f, 0.58f);
            scaleXAnimator.setDuration(400);
            ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(bottomIcon, SCALE_Y, 1f, 0.58f);
            scaleYAnimator.setDuration(400);

            AnimatorSet iconFlyAnimator = new AnimatorSet();
            iconFlyAnimator.play(scaleXAnimator)
                    .with(scaleYAnimator)
                    .with(iconFlyY)
                    .with(iconFlyX)
                    .with(rotateAnimator);
            // The fade starts 300 ms into the set and lasts 100 ms, so it ends with the 400 ms
            // fly, rotation and shrink to 0.58.
            iconFlyAnimator.play(iconFadeOut).after(300);
            iconFlyAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        startBounce();
                    }
                    bottomPlate.setVisibility(GONE);
                    spinAnimation.cancel();
                    bottomLottie.clearAnimation();
                }
            });
            this.flyAnimator = iconFlyAnimator;
        }

        // spinIn turns the lottie from 360 to 0 over 320 ms about its center. When it ends,
        // spinOut turns it from 360 to 270 over 80 ms and then hides the lottie. fillAfter keeps
        // each end pose in place until the next step.
        if (spinAnimation == null) {
            // spin in
            AnimDrawable spinIn = new AnimDrawable(360, 0, bottomLottie.getMeasuredWidth() / 2, bottomLottie.getMeasuredHeight() / 2, 200, true);
            spinIn.setDuration(320L);
            spinIn.setFillAfter(true);

            // spin out
            final AnimDrawable spinOut = new AnimDrawable(360, 270, bottomLottie.getMeasuredWidth() / 2, bottomLottie.getMeasuredHeight() / 2, 200, true);
            spinOut.setDuration(80L);
            spinOut.setFillAfter(true);
            spinOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomLottie.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            spinAnimation = new AnimationSet(true);
            spinAnimation.addAnimation(spinIn);
            spinAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bottomLottie.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomLottie.startAnimation(spinOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    private void initBottomPlate() {
        // A ViewStub can be inflated only once, so the caller inflates it only while bottomPlate
        // is null; bottomIcon and bottomLottie stay null until this runs.
        ViewStub viewStub = contentView.findViewById(R.id.view_stub_bottom_plate);
        bottomPlate = (FrameLayout) viewStub.inflate();
        if (bottomPlate != null) {
            bottomLottie = bottomPlate.findViewById(R.id.bottom_plate_lottie);
            bottomIcon = bottomPlate.findViewById(R.id.bottom_plate_icon);
        }
    }

    /**
     * Runs only when canPlaySuperGift, and only if setGiftBean has already inflated the bottom
     * plate. The lottie is loaded with the current type and effect mode before the appear timing
     * starts.
     */
    private void playGiftAnimation() {
        if (!canPlaySuperGift()) {
            return;
        }
        if (bottomPlate != null) {
            // 动图
            bottomLottie.loadLottie(animType, giftBean.getEffectMode());
            // 耗时
            // type3的耗时5700
            animDuration = animType == 3 ? 5700L : 4100L;
            startAppearAnimation();
        }
    }

    /**
     * Each view gets its own drawable made from the shared constant state, so scaling or alpha on
     * one view does not affect the other. bottomIcon is null when no bottom plate was inflated.
     */
    private void setSuperGift(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        topPlate.setSuperGift(drawable.getConstantState().newDrawable());
        if (bottomIcon != null) {
            bottomIcon.setImageDrawable(drawable.getConstantState().newDrawable());
        }
    }

    /**
     * Types 2 and 3 take the super-gift path only when the effect mode is not 3 and
     * isShowSuperGift is set. With mode 3 shouldShowVideo picks the video instead, and types 4 to
     * 6 always use the video. For example, type 3 with mode 3 plays the video and inflates no
     * bottom plate.
     */
    private boolean canPlaySuperGift() {
        return isType2Or3() && giftBean.getEffectMode() != 3 && giftBean.isShowSuperGift();
    }

    private boolean shouldShowVideo() {
        return isType4To6() || (isType2Or3() && giftBean.getEffectMode() == 3);
    }

    private boolean isType2Or3() {
        return animType == 2 || animType == 3;
    }

    private boolean isType4To6() {
        return animType == 4 || animType == 5 || animType == 6;
    }

    /**
     * Reports show end once the count reaches zero or less. For example, showGift sets 2, the
     * video ending takes it to 1, and the number end takes it to 0 and reports.
     */
    private void onVideoFinished() {
        pendingCount--;
        if (pendingCount <= 0 && animEndListener != null) {
            animEndListener.onGiftShowEnd(giftBean);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // publics

    public void start2() {
        // canContinue is false only for type 5, and type 5 always counts as a video type, so the
        // else branch is exactly type 5. Every other type resets the count to zero and starts the
        // plate show and the super-gift path.
        if (canContinue() || !shouldShowVideo()) {
            topPlate.setCount(0, true);
            topPlate.startShow();
            playGiftAnimation();
        } else {
            playVideoEffect(getOnVideoCompleteUnContinuityListener());
        }
    }

    /**
     * Skipped for type 5. The top margin is converted from dp and the left margin is a fixed 10
     * dp, but the left padding of 20 is in raw pixels.
     */
    public void bindGift(int topMargin, GiftBean bean) {
        if (!canContinue()) {
            return;
        }
        RelativeLayout.LayoutParams params = (LayoutParams) topPlate.getLayoutParams();
        params.setMargins(DensityUtils.dpToPx(10f), DensityUtils.dpToPx((float) topMargin), 0, 0);
        topPlate.setLayoutParams(params);
        topPlate.setGiftBeanAndSettingInfo(bean);
        topPlate.setPadding(20, topPlate.getPaddingTop(), 0, topPlate.getPaddingBottom());
    }

    /**
     * The bean is set first, so the type checks below use the new gift. Video types then wait for
     * two events, the video finish and the number end, before reporting.
     */
    public void showGift(GiftBean bean) {
        setGiftBean(bean);
        topPlate.showGift(bean);
        playGiftAnimation();
        if (shouldShowVideo()) {
            pendingCount = 2;
            playVideoEffect(getOnVideoCompleteListener());
        }
    }

    public void setSuperGiftEnabled(boolean enabled) {
        topPlate.setSuperGiftEnabled(enabled);
    }

    /**
     * Cancels the animators and the posted fly step as well as pausing the video; resume does not
     * restart the cancelled animations.
     */
    public void pause() {
        cancelAnimations();
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        cancelAnimations();
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * A cancel still runs the end callbacks. The cancelled flags stop the bounce and the show-end
     * report, but the fly's end still hides the bottom plate and stops the spin.
     */
    public void cancelAnimations() {
        topPlate.cancelAnimations();
        MainThreadExecutor.cancelAllRunnables(taskToken);
        if (appearAnimator != null && appearAnimator.isRunning()) {
            appearAnimator.cancel();
        }
        if (flyAnimator != null && flyAnimator.isRunning()) {
            flyAnimator.cancel();
        }
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
        }
    }

    public boolean isPlaying() {
        return topPlate.isPlaying();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // interface

    @Override
    public void onShowStart() {
        if (animEndListener != null) {
            animEndListener.onGiftShowStart(giftBean);
        }
    }

    /**
     * On the super-gift path, show end is reported by the bounce instead. Video types start the
     * video with one event still pending; other types report at once.
     */
    @Override
    public void onShowEnd() {
        if (canPlaySuperGift()) {
            return;
        }
        if (shouldShowVideo()) {
            pendingCount = 1;
            playVideoEffect(getOnVideoCompleteListener());
            return;
        }
        if (animEndListener != null) {
            animEndListener.onGiftShowEnd(giftBean);
        }
    }


    /**
     * On video types the number end counts as one of the awaited finish events.
     */
    @Override
    public void onNumberEnd() {
        if (canPlaySuperGift()) {
            return;
        }
        if (shouldShowVideo()) {
            onVideoFinished();
            return;
        }
        if (animEndListener != null) {
            animEndListener.onGiftShowEnd(giftBean);
        }
    }

    @Override
    public void onHideEnd() {
        if (animEndListener != null) {
            animEndListener.onGiftHideEnd(giftBean);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending fly step, so it does not run after the view leaves the window.
        MainThreadExecutor.cancelAllRunnables(taskToken);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // setters
    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public void setAvatar(Drawable avatarBitmap) {
        topPlate.setAvatar(avatarBitmap);
    }

    public void setDesc(CharSequence desc) {
        topPlate.setDesc(desc);
    }

    /**
     * animType must be set before setAnimType, canPlaySuperGift and setGiftDrawable read it. The
     * bottom plate is inflated before the drawable is applied, so bottomIcon exists to receive its
     * copy.
     */
    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
        animType = giftBean.getAnimType();
        topPlate.setAnimType(animType, giftBean);
        if (canPlaySuperGift() && bottomPlate == null) {
            initBottomPlate();
        }
        setGiftDrawable(giftBean.getGiftDrawable());
    }

    /**
     * Throws while no type is set; a null drawable is ignored.
     */
    public void setGiftDrawable(Drawable giftDrawable) {
        if (animType == -1) {
            throw new IllegalStateException("call setAnimType() first!");
        }
        if (giftDrawable != null) {
            setSuperGift(giftDrawable);
        }
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setTitle(CharSequence title) {
        topPlate.setTitle(title);
    }

    // -----------------------------------------------------------------------------------------------------------------

    public long getAnimTime() {
        return topPlate.getAnimTime();
    }

    /**
     * Shared by showGift and onShowEnd. An error counts the same as a completion, so a failed
     * video still lowers pendingCount.
     */
    public VideoEffectView.VideoCompleteListener getOnVideoCompleteListener() {
        return new VideoEffectView.VideoCompleteListener() {
            @Override
            public void onVideoComplete() {
                onVideoFinished();
            }

            @Override
            public void onVideoError() {
                onVideoFinished();
            }
        };
    }

}
