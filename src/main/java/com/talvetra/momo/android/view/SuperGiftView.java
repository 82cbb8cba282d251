/*
 * Shows one of three animated super-gift presentations (cake, crown or ship) inside an inflated
 * layout, picked when the view is attached to a window from animType and isChatGift. Each show
 * method chooses which layouts and images are visible. It starts property animators on the static
 * image after a short delay posted under taskToken. It then starts a Lottie animation from an
 * asset JSON through GiftAnimationLoader and keeps the returned Cancellable. Animators are created
 * lazily and reused until stopAllAnimations ends and nulls them; detaching cancels pending delayed
 * starts first, then stops everything. setAnimType and setIsChatGift must be called before
 * attachment, and setImageDrawable uses the same type mapping.
 */
package com.talvetra.momo.android.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.Cancellable;
import com.talvetra.android.module.fundamental.R;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.momo.android.view.animation.SoftElasticInterpolator;
import com.talvetra.momo.android.view.util.GiftAnimationLoader;

import java.util.HashMap;
import java.util.Map;

public class SuperGiftView extends LinearLayout {
    /**
     * Maps a Lottie JSON asset path to the folder its images are loaded from; only the crown entry
     * is filled in initViews and read in showCrown.
     */
    private final Map<String,String> imageAssetFolders = new HashMap();
    private ObjectAnimator alphaAnimator;
    private FrameLayout cakeLayout;
    private LottieAnimationView cakeFrame;
    private ImageView cakeImage;
    private ObjectAnimator cakeScaleXAnimator;
    private ObjectAnimator cakeScaleYAnimator;
    private final String cakeJsonPath = "super_gift/json/cake.json";
    private FrameLayout crownLayout;
    private LottieAnimationView crownFrame;
    private ImageView crownImg;
    private ImageView crownImage;
    private ObjectAnimator crownScaleXAnimator;
    private ObjectAnimator crownScaleYAnimator;
    private final String crownJsonPath = "super_gift/json/crown.json";
    private NormalGiftView.ANIM_TYPE animType;
    /**
     * Cancellable for the most recent Lottie load; each show call overwrites it and
     * stopAllAnimations cancels it.
     */
    private Cancellable animationCleaner;
    private ImageView shipImage;
    private final String shipJsonPath = "super_gift/json/ship.json";
    private ObjectAnimator translateXAnimator;
    private ObjectAnimator translateYAnimator;
    private LottieAnimationView shipFrame;
    private FrameLayout shipLayout;
    /**
     * Identity token under which every delayed animator start is posted, so onDetachedFromWindow
     * can cancel all of them with one call.
     */
    private Object taskToken = new Object();
    private boolean isChatGift = false;
    /**
     * Shared by the cake and crown scale animators; the ship animators use
     * AccelerateDecelerateInterpolator instead.
     */
    private Interpolator interpolator;

    public SuperGiftView(Context paramContext) {
        super(paramContext);
        initViews(paramContext);
    }

    public SuperGiftView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initViews(paramContext);
    }

    public SuperGiftView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initViews(paramContext);
    }

    private void initViews(Context paramContext) {
        // A null context skips inflation, so all view fields stay null.
        if (paramContext == null) return;
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below search those new children.
        View localView = LayoutInflater.from(getContext()).inflate(R.layout.super_gift, this);
        this.shipImage = ((ImageView) localView.findViewById(R.id.imgview));
        //动画view
        this.shipFrame = ((LottieAnimationView) localView.findViewById(R.id.iv_frame));
        this.shipLayout = ((FrameLayout) localView.findViewById(R.id.chat_gift_ship_layout));
        this.crownLayout = ((FrameLayout) localView.findViewById(R.id.chat_gift_crown_layout));
        this.crownFrame = ((LottieAnimationView) localView.findViewById(R.id.chat_crown_frame));
        this.cakeLayout = ((FrameLayout) localView.findViewById(R.id.chat_gift_cake_layout));
        this.cakeFrame = ((LottieAnimationView) localView.findViewById(R.id.chat_cake_frame));

        this.cakeImage = ((ImageView) localView.findViewById(R.id.chat_cake_imgview));
        this.crownImage = ((ImageView) localView.findViewById(R.id.chat_crown_imgview));
        this.crownImg = ((ImageView) localView.findViewById(R.id.chat_crown_img));
        imageAssetFolders.put("super_gift/json/crown.json", "super_gift/imgs");
        this.interpolator = new SoftElasticInterpolator(40.0f, 30.0f, 90.0f);
    }

    private void showCake() {
        this.cakeLayout.setVisibility(View.VISIBLE);
        this.shipLayout.setVisibility(View.GONE);
        this.crownImg.setVisibility(View.GONE);
        this.crownImage.setVisibility(View.GONE);
        this.shipImage.setVisibility(View.GONE);
        this.crownLayout.setVisibility(View.GONE);
        this.cakeImage.setVisibility(View.VISIBLE);
        playCakeAnimation();
        this.animationCleaner = GiftAnimationLoader.loadAnimation("super_gift/json/cake.json", this.cakeFrame);
    }

    private void showShip() {
        this.crownLayout.setVisibility(View.GONE);
        this.shipLayout.setVisibility(View.VISIBLE);
        this.crownImg.setVisibility(View.GONE);
        this.cakeLayout.setVisibility(View.GONE);
        this.shipImage.setVisibility(View.VISIBLE);
        playShipAnimation();
        this.animationCleaner = GiftAnimationLoader.loadAnimation("super_gift/json/ship.json", this.shipFrame);
    }

    private void showCrown() {
        this.crownLayout.setVisibility(View.VISIBLE);
        this.shipLayout.setVisibility(View.GONE);
        this.cakeLayout.setVisibility(View.GONE);
        this.shipImage.setVisibility(View.GONE);
        this.crownImg.setVisibility(View.VISIBLE);
        this.crownImage.setVisibility(View.VISIBLE);
        playCrownAnimation();
        // The asset folder is set before loading so the crown JSON's image references resolve
        // against super_gift/imgs.
        this.crownFrame.setImageAssetsFolder(imageAssetFolders.get("super_gift/json/crown.json"));
        this.animationCleaner = GiftAnimationLoader.loadAnimation("super_gift/json/crown.json", this.crownFrame);
    }

    private void playCakeAnimation() {
        // clearAnimation is View's method for a legacy view Animation on this layout; the
        // ObjectAnimators are ended separately in stopAllAnimations.
        clearAnimation();
        final AnimatorSet localAnimatorSet = new AnimatorSet();
        // Despite the field names, these animate cakeImage; they are built once and reused on
        // later calls until stopAllAnimations nulls them.
        if (this.crownScaleXAnimator == null) {
            this.crownScaleXAnimator = ObjectAnimator.ofFloat(this.cakeImage, "scaleX", new float[]{0.9F, 1.0F});
            this.crownScaleXAnimator.setInterpolator(this.interpolator);
        }
        if (this.crownScaleYAnimator == null) {
            this.crownScaleYAnimator = ObjectAnimator.ofFloat(this.cakeImage, "scaleY", new float[]{0.9F, 1.0F});
            this.crownScaleYAnimator.setInterpolator(this.interpolator);
        }
        // AnimatorSet.setDuration applies 500 ms to both children, so the cake image grows from
        // 90% to full size over 500 ms.
        localAnimatorSet.setDuration(500L).play(this.crownScaleXAnimator).with(this.crownScaleYAnimator);
        // The start is deferred 200 ms and posted under taskToken so a detach before it runs can
        // cancel it.
        MainThreadExecutor.postDelayed(this.taskToken, new Runnable() {
            public void run() {
                localAnimatorSet.start();
            }
        }, 200L);
    }

    private void playCrownAnimation() {
        clearAnimation();
        final AnimatorSet localAnimatorSet = new AnimatorSet();
        // Despite the field names, these animate crownImage, built once and reused like the cake
        // scale animators.
        if (this.cakeScaleXAnimator == null) {
            this.cakeScaleXAnimator = ObjectAnimator.ofFloat(this.crownImage, "scaleX", new float[]{0.9F, 1.0F});
            this.cakeScaleXAnimator.setInterpolator(this.interpolator);
        }
        if (this.cakeScaleYAnimator == null) {
            this.cakeScaleYAnimator = ObjectAnimator.ofFloat(this.crownImage, "scaleY", new float[]{0.9F, 1.0F});
            this.cakeScaleYAnimator.setInterpolator(this.interpolator);
        }
        // alphaAnimator is shared with playShipAnimation: whichever method first finds it null
        // fixes its target and values, and the other reuses that instance until stopAllAnimations
        // clears it.
        if (this.alphaAnimator == null) {
            this.alphaAnimator = new ObjectAnimator();
            this.alphaAnimator = ObjectAnimator.ofFloat(this.crownImg, "Alpha", new float[]{0.5F, 1.0F});
            this.alphaAnimator.setDuration(500L);
            this.alphaAnimator.setRepeatCount(-1);
            this.alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        // The set's 500 ms duration reaches all three children; with infinite REVERSE repeat, the
        // crown image pulses between half and full alpha every 500 ms while the scale runs once.
        localAnimatorSet.setDuration(500L).play(this.cakeScaleXAnimator).with(this.cakeScaleYAnimator).with(this.alphaAnimator);
        MainThreadExecutor.postDelayed(this.taskToken, new Runnable() {
            public void run() {
                localAnimatorSet.start();
            }
        }, 200L);
    }

    public void playShipAnimation() {
        clearAnimation();
        final AnimatorSet localAnimatorSet = new AnimatorSet();
        if (this.alphaAnimator == null) {
            this.alphaAnimator = new ObjectAnimator();
            this.alphaAnimator = ObjectAnimator.ofFloat(this.shipImage, "Alpha", new float[]{0.0F, 1.0F});
            this.alphaAnimator.setDuration(500L);
        }
        if (this.translateYAnimator == null) {
            // Bobs the ship down 8 dp and back, 600 ms each way, forever; the horizontal animator
            // below runs alongside it from 4 px to -10 dp.
            this.translateYAnimator = ObjectAnimator.ofFloat(this.shipImage, "translationY", new float[]{0.0f, DensityUtils.dpToPx(8.0f)});
            this.translateYAnimator.setDuration(600L);
            this.translateYAnimator.setRepeatCount(-1);
            this.translateYAnimator.setRepeatMode(ValueAnimator.REVERSE);
            this.translateYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (this.translateXAnimator == null) {
            this.translateXAnimator = ObjectAnimator.ofFloat(this.shipImage, "translationX", new float[]{4.0f, DensityUtils.dpToPx(-10.0f)});
            this.translateXAnimator.setDuration(600L);
            this.translateXAnimator.setRepeatCount(-1);
            this.translateXAnimator.setRepeatMode(ValueAnimator.REVERSE);
            this.translateXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        // No duration is set on this set, so each child keeps its own 600 ms.
        localAnimatorSet.play(this.translateYAnimator).with(this.translateXAnimator);
        // After 100 ms, the sway set and the separate 500 ms fade-in from transparent start
        // together; alphaAnimator is read from the field at run time, so it is skipped if
        // stopAllAnimations has already cleared it.
        MainThreadExecutor.postDelayed(this.taskToken, new Runnable() {
            public void run() {
                if (localAnimatorSet != null) {
                    localAnimatorSet.start();
                }
                if (alphaAnimator != null) {
                    alphaAnimator.start();
                }

            }
        }, 100L);
    }

    /**
     * end() jumps each animator to its final value before its field is nulled, so the next play
     * call builds fresh animators; the Lottie frames are stopped through GiftAnimationLoader.
     */
    public void stopAllAnimations() {
        clearAnimation();
        // Cancels only the latest load, since each show call replaces animationCleaner.
        if (this.animationCleaner != null) {
            this.animationCleaner.cancel();
        }
        if (this.translateXAnimator != null) {
            this.translateXAnimator.end();
            this.translateXAnimator = null;
        }
        if (this.translateYAnimator != null) {
            this.translateYAnimator.end();
            this.translateYAnimator = null;
        }
        if (this.alphaAnimator != null) {
            this.alphaAnimator.end();
            this.alphaAnimator = null;
        }
        if (this.shipFrame != null) {
            GiftAnimationLoader.stopAnimation(this.shipFrame);
        }
        if (this.crownFrame != null) {
            GiftAnimationLoader.stopAnimation(this.crownFrame);
        }
        if (this.crownScaleXAnimator != null) {
            this.crownScaleXAnimator.end();
            this.crownScaleXAnimator = null;
        }
        if (this.crownScaleYAnimator != null) {
            this.crownScaleYAnimator.end();
            this.crownScaleYAnimator = null;
        }
        if (this.cakeScaleXAnimator != null) {
            this.cakeScaleXAnimator.end();
            this.cakeScaleXAnimator = null;
        }
        if (this.cakeScaleYAnimator != null) {
            this.cakeScaleYAnimator.end();
            this.cakeScaleYAnimator = null;
        }
        if (this.cakeFrame != null) {
            GiftAnimationLoader.stopAnimation(this.cakeFrame);
        }
    }

    /**
     * Value 1 shows the cake, 2 the crown, 3 the crown for chat gifts and the ship otherwise; any
     * other value shows nothing. animType is read without a null check, so setAnimType must come
     * before attachment.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        switch (animType.getValue()) {
            case 3:
                if (isChatGift) {
                    showCrown();
                } else {
                    showShip();
                }
                break;
            case 1:
                showCake();
                break;
            case 2:
                showCrown();
                break;
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending delayed starts are cancelled before stopping, so none fires after the animators
        // have been ended and nulled.
        MainThreadExecutor.cancelAllRunnables(taskToken);
        stopAllAnimations();
    }

    public void setAnimType(NormalGiftView.ANIM_TYPE animType) {
        this.animType = animType;
    }

    /**
     * Uses the same value-to-view mapping as onAttachedToWindow, so the drawable becomes the
     * background of the image that will be animated; for other values it is not applied.
     */
    public void setImageDrawable(Drawable image) {
        switch (animType.getValue()) {
            case 3:
                if (isChatGift) {
                    this.crownImage.setBackgroundDrawable(image);
                } else {
                    this.shipImage.setBackgroundDrawable(image);
                }
                break;
            case 1:
                this.cakeImage.setBackgroundDrawable(image);
                break;
            case 2:
                this.crownImage.setBackgroundDrawable(image);
                break;
        }
    }

    public void setIsChatGift(boolean paramBoolean) {
        this.isChatGift = paramBoolean;
    }
}
