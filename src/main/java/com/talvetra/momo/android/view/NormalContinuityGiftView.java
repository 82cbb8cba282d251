/*
 * Shows a gift banner that slides in from the left, pops a count badge, then slides back out after
 * a pause chosen by the animation type. Callers bind a GiftBean, then call startShow. That waits
 * for a measured width and runs show, then the number pop, then a delayed or immediate hide. Each
 * stage reports to a StateListener. The show, hide and number animators are cached and share
 * state: giftCount, showNumberNext, pending and the slide distance containerWidth. A new bindGift
 * while shown pops the new count and drops a queued hide, so the caller must hide again.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.android.module.giftplayer.R;
import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.framework.kotlin.ImageTransform;
import com.talvetra.framework.kotlin.ImageType;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.task.MainThreadTasks;
import com.talvetra.momo.android.view.animation.SoftElasticInterpolator;
import com.talvetra.momo.gift.bean.GiftBean;
import com.talvetra.momo.giftplayer.config.local.GiftPlayerConfig;
import com.talvetra.momo.giftplayer.transform.BlurTransformation;
import com.talvetra.momo.giftplayer.util.GiftNumberUtils;

public class NormalContinuityGiftView extends RelativeLayout {

    /**
     * Read once when the class loads; a switch value of 1 turns on super gift mode.
     */
    private final static boolean animEnabled = GiftPlayerConfig.getInstance().getSuperEffectSwitch() == 1;

    private StateListener stateListener;

    private GiftBean giftBean;

    private int giftCount;

    /**
     * Set when a show hands off to the number pop; the pop's end then reports onShowEnd instead of
     * onNumberEnd.
     */
    private boolean showNumberNext;

    private int animType;

    private Animator showAnimator;

    private Animator numberAnimator;

    private Animator hideAnimator;

    private Interpolator scaleInterpolator;

    private Interpolator enterInterpolator;

    private boolean destroyed = false;

    /**
     * True while a delayed hide is queued; cleared when the hide runs or bindGift drops it.
     */
    private boolean pending;

    public static interface StateListener {
        void onShowStart();

        void onShowEnd();

        void onNumberEnd();

        void onHideEnd();
    }

    private AdvancedContinuityGiftBackground advancedBackground;

    private ImageView avatarView;

    private TextView titleView;

    private TextView descView;

    private ContinuityGiftView superGiftView;

    private TextView numberView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideGift();
        }
    };

    /**
     * Groups this view's posted tasks so MainThreadTasks can cancel them together.
     */
    private Object taskToken = new Object();

    /**
     * Slide distance in pixels; stays 0 until the first pre-draw in setVisibilityDelayed records
     * the measured width.
     */
    private int containerWidth = 0;

    private ImageView numberBackgroundView;

    public NormalContinuityGiftView(Context context) {
        super(context);
        init();
    }

    public NormalContinuityGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalContinuityGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * INVISIBLE and any other value do nothing here.
     */
    private void applyVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            show();
        } else if (visibility == View.GONE) {
            scheduleHide();
        }
    }

    private boolean isSpecialType(int type) {
        // These three types also share the shortest hide delay in getDelay.
        return type == 4 || type == 5 || type == 6;
    }

    private String getCountText(int x) {
        return GiftNumberUtils.formatCount(x);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_continuity_gift_view, this);
        advancedBackground = (AdvancedContinuityGiftBackground) view.findViewById(R.id.advanced_background);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        titleView = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.desc);
        superGiftView = (ContinuityGiftView) view.findViewById(R.id.super_gift);
        numberView = (TextView) view.findViewById(R.id.numb);
        numberBackgroundView = (ImageView) view.findViewById(R.id.text_background_anim);
        // Starting INVISIBLE keeps isPlaying false until the show animator's start makes the view
        // VISIBLE.
        setVisibility(INVISIBLE);
        enterInterpolator = new SoftElasticInterpolator(5, 30, 100);
        scaleInterpolator = new SoftElasticInterpolator(6, 30, 90);
    }

    private void scheduleHide() {
        if (destroyed) {
            return;
        }

        // The hide animator is built now, while containerWidth is known. Cancelling first keeps
        // only one delayed hide queued.
        clearAnimation();
        createHideAnimation();
        MainThreadTasks.cancel(taskToken, hideRunnable);
        MainThreadTasks.postDelayed(taskToken, hideRunnable, getDelay());
        pending = true;
    }

    // 按动画类型决定隐藏前的停留时间
    private int getDelay() {
        // Types not listed keep 0, so the hide is posted with no delay; type 1 waits 3000ms.
        int delay = 0;
        switch (animType) {
            case 0:
                delay = 2000;
                break;
            case 1:
                delay = 3000;
                break;
            case 2:
            case 3:
                delay = 200;
                break;
            case 4:
            case 5:
            case 6:
                delay = 1;
                break;
        }
        return delay;
    }

    private void hideGift() {
        if (destroyed) {
            return;
        }

        pending = false;
        // Also cancels any queued hide task, so an immediate hide cannot be followed by a second
        // one.
        cancelAnimations();
        numberView.setVisibility(GONE);
        createHideAnimation();
        hideAnimator.start();
    }

    private void createShowAnimation() {
        // Built once; the slide distance -containerWidth is fixed at that time.
        if (showAnimator == null) {
            ObjectAnimator translate = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, -containerWidth, 0);
            translate.setInterpolator(enterInterpolator);
            translate.setDuration(1000);

            ObjectAnimator titleTranslate = ObjectAnimator.ofFloat(titleView, View.TRANSLATION_X,
                    DensityUtils.dpToPx(-48), DensityUtils.dpToPx(5));
            titleTranslate.setInterpolator(scaleInterpolator);
            titleTranslate.setDuration(1000);
            titleTranslate.setStartDelay(20);

            ObjectAnimator descTranslate = ObjectAnimator.ofFloat(descView, View.TRANSLATION_X,
                    DensityUtils.dpToPx(-48), DensityUtils.dpToPx(5));
            descTranslate.setInterpolator(scaleInterpolator);
            descTranslate.setDuration(1000);
            descTranslate.setStartDelay(80);

            ObjectAnimator fade = ObjectAnimator.ofFloat(descView, "Alpha", 1, 0.7f);
            fade.setRepeatMode(ValueAnimator.REVERSE);
            fade.setRepeatCount(2);
            fade.setDuration(500);

            ValueAnimator numberAnim = ValueAnimator.ofFloat(0, 1);
            numberAnim.setInterpolator(enterInterpolator);
            numberAnim.setDuration(800);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(translate);
            animatorSet.play(titleTranslate);
            // descTranslate has no predecessor, so it starts with the set after its own 80ms
            // delay. The fade then runs three 500ms passes. Worked through, the set lasts
            // 80+1000+1500 = 2580ms, longer than the 1000ms slide.
            animatorSet.play(fade).after(descTranslate);
            // numberAnim targets no view; it starts 200ms in and runs 800ms alongside the slide.
            animatorSet.play(numberAnim).after(200);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                    cancelled = false;
                    // A show that follows a number pop does not report onShowStart again; setCount
                    // with reset clears that.
                    if (!showNumberNext) {
                        notifyShowStart();
                    }
                    // In super gift mode the number pop starts as the slide begins instead of
                    // after the whole set ends.
                    if (isSuperGiftMode()) {
                        finishShow();
                    }
                }

                @Override

                public void onAnimationEnd(Animator animation) {
                    if (!isSuperGiftMode()) {
                        finishShow();
                    }
                }

                private void finishShow() {
                    // Android calls onAnimationEnd after onAnimationCancel, so this flag stops a
                    // cancelled show from popping the number or reporting onShowEnd.
                    if (cancelled) {
                        return;
                    }
                    // With more than one gift, onShowEnd is put off until the number pop ends.
                    if (giftCount > 1) {
                        showNumberNext = true;
                        showNumber();
                    } else {
                        showNumberNext = false;
                        notifyShowEnd();
                    }
                }

                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }
            });

            showAnimator = animatorSet;
        }
    }

    /**
     * All four checks must pass; the type tested is the bean's own, not the animType field.
     */
    private boolean isSuperGiftMode() {
        // 超级礼物要显示特效
        return animEnabled && giftBean != null && giftBean.getSuperEffect() != null && isSpecialType(giftBean.getAnimType());
    }

    private void showNumber() {
        numberView.setText(getCountText(giftCount));
        numberView.setTextColor(giftBean.getNumberColor());
        numberView.setVisibility(View.VISIBLE);
        // A cached animator keeps the crit scale of the bean it was built for; bindGift rebuilds
        // it each time.
        if (numberAnimator == null) {
            createNumberAnimation();
        }
        numberAnimator.start();
    }

    private void notifyShowEnd() {
        if (stateListener != null) {
            stateListener.onShowEnd();
        }
    }

    private void notifyShowStart() {
        if (stateListener != null) {
            stateListener.onShowStart();
        }
    }

    private void notifyNumberEnd() {
        if (stateListener != null) {
            stateListener.onNumberEnd();
        }
    }

    private void notifyHideEnd() {
        if (stateListener != null) {
            stateListener.onHideEnd();
        }
    }

    private void createHideAnimation() {
        // Built once: a 300ms slide from 0 to -containerWidth.
        if (hideAnimator == null) {
            ObjectAnimator translate = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, -containerWidth);
            translate.setDuration(300);
            AnimatorSet set = new AnimatorSet();
            set.play(translate);
            set.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                    cancelled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set even on cancel, but onHideEnd fires only after a full slide-out.
                    setVisibility(View.GONE);
                    if (!cancelled) {
                        notifyHideEnd();
                    }
                }

                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }
            });
            hideAnimator = set;
        }
    }

    private void updateNumberMargin() {
        int count = giftCount;
        int margin = DensityUtils.dpToPx(17);
        // Example: count 5 gives 22dp, 50 gives 17dp, 150 gives 12dp.
        if (count < 10) {
            margin = DensityUtils.dpToPx(22);
        } else if (count >= 100) {
            margin = DensityUtils.dpToPx(12);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) numberView
                .getLayoutParams();
        // Layout is requested again only when the margin changes.
        if (lp.leftMargin != margin) {
            lp.leftMargin = margin;
            numberView.setLayoutParams(lp);
        }
    }

    private void setGiftNumber(int giftNumber) {
        giftCount = giftNumber;
    }

    public void show() {
        if (destroyed) {
            return;
        }

        clearAnimation();
        // A running slide-out is stopped so it does not fight the slide-in; its end handler sets
        // GONE before the show's start sets VISIBLE.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        createShowAnimation();
        // giftBean must be bound before show runs.
        if (giftBean.getGiftCount() <= 1) {
            numberView.setVisibility(GONE);
        }
        showAnimator.start();
    }

    /**
     * Sets the count that the next show pops; reset also drops a pop still due from the last show,
     * so the next show reports its start again.
     */
    public void setCount(int count, boolean reset) {
        setGiftNumber(count);
        if (reset) {
            showNumberNext = false;
        }
    }

    /** Slides the bound gift in, once the banner's width is measured. */
    public void startShow() {
        setVisibilityDelayed(View.VISIBLE, true);
    }

    /** The next gift of a shown banner: its count pops, as bindGift does. */
    public void showGift(GiftBean bean) {
        bindGift(bean);
    }

    public void setSuperGiftEnabled(boolean enabled) {
        // Enabling plays the super gift animation every time it is called.
        if (enabled) {
            showSuperGift();
        } else {
            superGiftView.setVisibility(View.GONE);
        }
    }

    /** True from the slide-in until the slide-out has ended. */
    public boolean isPlaying() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * type drives the hide delay in getDelay and is passed to the super gift view and the
     * background.
     */
    public void setAnimType(int type, GiftBean giftBean) {
        this.animType = type;
        superGiftView.setAnimType(type);
        advancedBackground.setGiftStyle(type, giftBean);
    }

    public void setVisibilityDelayed(final int visibility, boolean delayed) {
        // Without delay this is a plain visibility change with no animation.
        if (!delayed) {
            setVisibility(visibility);
        } else {
            if (containerWidth <= 0) {
                // The listener removes itself, so it runs once. Returning false skips that frame,
                // so the banner is not drawn before the slide starts.
                getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                getViewTreeObserver().removeOnPreDrawListener(this);
                                containerWidth = getMeasuredWidth();
                                applyVisibility(visibility);
                                return false;
                            }
                        });
            } else {
                applyVisibility(visibility);
            }
        }
    }

    /**
     * 绑定礼物数据，并且在这里启动礼物数字跳动动画
     */
    public void bindGift(GiftBean bean) {
        // A null bean starts the same delayed hide as a GONE visibility.
        if (bean == null) {
            setVisibilityDelayed(GONE, true);
            return;
        }
        this.giftBean = bean;
        int giftCount = bean.getGiftCount();
        this.giftCount = giftCount;
        // For one gift or fewer the number view is left as it was.
        if (giftCount > 1) {
            numberView.setText(getCountText(giftCount));
            numberView.setTextColor(giftBean.getNumberColor());
            numberView.setVisibility(View.VISIBLE);
        }
        CharSequence desc = giftBean.getDesc();
        if (StringUtils.isNotEmpty(desc)) {
            setDesc(desc);
        }

        // The animator is rebuilt so a crit on the new bean gets the larger scale.
        if (numberAnimator != null && numberAnimator.isRunning()) {
            numberAnimator.cancel();
        }
        createNumberAnimation();
        numberAnimator.start();
        if (bean.isCrit() || bean.isBigCrit()) {
            superGiftView.playScaleBounce(bean.getBounceScale());
        }
        // Dropping the queued hide keeps the banner up for the new gift; the caller must hide
        // again.
        MainThreadTasks.cancel(taskToken, hideRunnable);

        pending = false;
    }

    public void loadAvatar(String url, int defaultRes) {
        ImageLoader.load(url).placeholder(defaultRes).cornerRadius(DensityUtils.dpToPx(45f)).into(avatarView);
    }

    public void hide(boolean delayed) {
        if (delayed) {
            scheduleHide();
        } else {
            hideGift();
        }
    }

    public void cancelAnimations() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (advancedBackground != null) {
            advancedBackground.stopAnimation();
        }
        if (numberAnimator != null && numberAnimator.isRunning()) {
            numberAnimator.cancel();
        }
        MainThreadTasks.cancelAll(taskToken);
    }

    public void showSuperGift() {
        if (superGiftView != null) {
            superGiftView.playAnimation();
            superGiftView.setVisibility(View.VISIBLE);
        }
    }

    public void createNumberAnimation() {
        // A plain pop scales 0.5 to 1.0; a crit scales 0.8 to 1.8 over the same 300ms.
        float fromX = 0.5f;
        float fromY = 0.5f;
        float toX = 1.0f;
        float toY = 1.0f;
        if (giftBean.isCrit() || giftBean.isBigCrit()) { //暴击处理
            fromX = 0.8f;
            fromY = 0.8f;
            toX = 1.8f;
            toY = 1.8f;
        }

        Animator scaleX = ObjectAnimator.ofFloat(numberView, View.SCALE_X, fromX, toX);
        Animator scaleY = ObjectAnimator.ofFloat(numberView, View.SCALE_Y, fromY, toY);

        AnimatorSet numberAnim = new AnimatorSet();
        numberAnim.playTogether(scaleX, scaleY);
        numberAnim.setInterpolator(enterInterpolator);
        numberAnim.setDuration(300);
        numberAnim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                //根据礼物个数修改动画
                if (giftBean != null) {
                    updateNumberMargin();
                    numberBackgroundView.setVisibility(View.VISIBLE);
                    numberBackgroundView.setBackgroundResource(giftBean.getNumberBackgroundRes());
                    // The cast requires the bean's background resource to be a frame animation.
                    AnimationDrawable animationDrawable = (AnimationDrawable) numberBackgroundView.getBackground();
                    animationDrawable.start();
                }

                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The badge background is hidden even on cancel, before the cancelled check.
                numberBackgroundView.setVisibility(View.INVISIBLE);
                if (cancelled) {
                    return;
                }
                // After a show hand-off this reports onShowEnd and clears the flag; a standalone
                // pop reports onNumberEnd.
                if (showNumberNext) {
                    notifyShowEnd();
                    showNumberNext = false;
                } else {
                    notifyNumberEnd();
                }
            }

            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });

        numberAnimator = numberAnim;
    }

    public boolean isPending() {
        return pending;
    }

    public int getAnimTime() {
        // Example: type 0 gives 2000 + 3100 = 5100ms.
        return getDelay() + 3100;
    }

    public View getSuperGiftView() {
        return superGiftView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeCallbacks covers the view's own queue, and cancelAnimations clears the
        // MainThreadTasks queue.
        removeCallbacks(hideRunnable);
        clearAnimation();
        cancelAnimations();
    }

    public void setAvatar(Drawable logo) {
        avatarView.setImageDrawable(logo);
    }

    public void setBlurUrl(String blurUrl) {
        // Loads a blurred, center-cropped, rounded copy of the image into the avatar view.
        com.talvetra.framework.kotlin.ImageLoader.load(blurUrl)
                .imageType(ImageType.ALBUM_SMALL)
                .centerCrop()
                .cornerRadius(DensityUtils.dpToPx(45f))
                .transform(new ImageTransform.Custom(new BlurTransformation(10)))
                .into(avatarView);
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    /**
     * Only sets content and starts no animation; a show still needs startShow.
     */
    public void setGiftBeanAndSettingInfo(GiftBean bean) {
        this.giftBean = bean;
        setTitle(bean.getTitle());
        setDesc(bean.getDesc());
        setGiftNumber(bean.getGiftCount());
        // The bean's drawable is shown at once; a non-empty URL then loads over it.
        if (bean.getAvatarUrl() != null) {
            setAvatar(bean.getAvatarDrawable());
        }

        if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
            if (bean.isBlurAvatar()) {
                setBlurUrl(bean.getAvatarUrl());
            } else {
                loadAvatar(bean.getAvatarUrl(), bean.getAvatarDefaultRes());
            }
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setSuperGift(Drawable logo) {
        superGiftView.setImageDrawable(logo);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
