/*
 * A gift overlay that pairs a looping property animation on an inner image with a Lottie animation
 * loaded by asset path. Callers set a numeric type with setAnimType and then call playAnimation,
 * which picks one of five presentations. Each presentation shows the image and the frame layout,
 * replaces the current animator set, posts its start to the main thread after a short delay under
 * taskToken, and stores the loader's Cancellable. release, also run on detach, removes the pending
 * starts, ends the animators, cancels the load and frees the Lottie view.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.talvetra.android.module.giftplayer.R;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.momo.android.view.animation.SoftElasticInterpolator;
import com.talvetra.momo.android.view.util.GiftAnimationLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 连送礼物的View
 */
public class ContinuityGiftView extends LinearLayout {
    /**
     * Asset paths of the Lottie JSON files, passed to GiftAnimationLoader.loadAnimation by the
     * show methods.
     */
    private final String shipJsonPath = "super_gift/json/ship.json";
    private final String crownJsonPath = "super_gift/json/crown.json";
    private final String cakeJsonPath = "super_gift/json/cake.json";
    private final String starJsonPath = "super_gift/json/star.json";
    private final String auraJsonPath = "super_gift/json/aura.json";

    private ImageView imageView;
    private LottieAnimationView lottieView;
    private FrameLayout chatGiftLayout;
    private Interpolator interpolator;

    /**
     * Scale, pulse and translation animators are created lazily on first use and reused on later
     * plays; release nulls them so the next play builds fresh ones bound to imageView.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator translationXAnimator;
    private ObjectAnimator translationYAnimator;
    private ObjectAnimator pulseScaleX;
    private ObjectAnimator pulseScaleY;

    /**
     * Holds only the most recent set; cancelAnimatorSet ends and drops it before each new set is
     * built, so one set drives the image at a time.
     */
    AnimatorSet animatorSet;
    private int animType;
    /**
     * Handle of the latest asset load, overwritten by each show method and cancelled in release.
     */
    private Cancellable loadTask;

    /**
     * Identity key that groups every delayed start posted here, so
     * MainThreadExecutor.cancelAllRunnables(taskToken) removes them together.
     */
    private Object taskToken = new Object();
    /**
     * Maps a JSON path to the image asset folder Lottie needs for that animation; only the crown
     * and aura paths have entries.
     */
    private final Map<String, String> imageFolders = new HashMap<>();

    public ContinuityGiftView(Context context) {
        super(context);
        initViews(context);
    }

    public ContinuityGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContinuityGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * With a null context nothing is inflated and the child fields stay null, so later show or
     * release calls would touch null views.
     */
    private void initViews(Context context) {
        if (context == null) {
            return;
        }
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.continuity_gift, this);
        imageView = (ImageView) view.findViewById(R.id.imgview);
        lottieView = view.findViewById(R.id.iv_frame);
        chatGiftLayout = (FrameLayout) view.findViewById(R.id.chat_gift_ship_layout);
        interpolator = new SoftElasticInterpolator(40f, 30f, 90f);

        // The folder must be set on the Lottie view before loadAnimation, as the show methods do,
        // so the animation can resolve its images.
        imageFolders.put(crownJsonPath,"super_gift/imgs");
        imageFolders.put(auraJsonPath,"super_gift/aura_imgs");
    }

    /**
     * The ship presentation uses the drifting float animation instead of a scale bounce.
     */
    private void showShipGift() {
        imageView.setVisibility(View.VISIBLE);
        chatGiftLayout.setVisibility(View.VISIBLE);
        startFloatAnimation();
        loadTask = GiftAnimationLoader.loadAnimation(shipJsonPath, lottieView);
    }

    private void showAuraGift(){
        imageView.setVisibility(View.VISIBLE);
        chatGiftLayout.setVisibility(View.VISIBLE);
        startScaleAnimation();
        lottieView.setImageAssetsFolder(imageFolders.get(auraJsonPath));
        loadTask = GiftAnimationLoader.loadAnimation(auraJsonPath,lottieView);
    }

    private void showStarGift(){
        imageView.setVisibility(View.VISIBLE);
        chatGiftLayout.setVisibility(View.VISIBLE);
        startScaleAnimation();
        lottieView.setImageAssetsFolder(imageFolders.get(auraJsonPath));
        loadTask = GiftAnimationLoader.loadAnimation(starJsonPath,lottieView);
    }

    private void showCakeGift() {
        imageView.setVisibility(View.VISIBLE);
        chatGiftLayout.setVisibility(View.VISIBLE);
        startScaleAnimation();
        loadTask = GiftAnimationLoader.loadAnimation(cakeJsonPath,lottieView);
    }

    private void showCrownGift(){
        imageView.setVisibility(View.VISIBLE);
        chatGiftLayout.setVisibility(View.VISIBLE);
        startPulseAnimation();
        lottieView.setImageAssetsFolder(imageFolders.get(crownJsonPath));
        loadTask = GiftAnimationLoader.loadAnimation(crownJsonPath,lottieView);
    }

    /**
     * Scales the image from 0.9 to 1.0 on both axes using the shared interpolator.
     */
    private void startScaleAnimation() {

        cancelAnimatorSet();
        animatorSet = new AnimatorSet();
        if (scaleXAnimator==null){
            scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0.9f, 1f);
            scaleXAnimator.setInterpolator(interpolator);
        }
        if (scaleYAnimator==null){
            scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0.9f, 1f);
            scaleYAnimator.setInterpolator(interpolator);
        }
        // The set's duration of 500 ms overrides the duration of each child animator.
        animatorSet.setDuration(500);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        // Captured in a local so the delayed runnable starts this exact set even if animatorSet is
        // reassigned before it runs.
        final AnimatorSet set = animatorSet;
        MainThreadExecutor.postDelayed(taskToken, new Runnable() {
            @Override
            public void run() {
                set.start();
            }
        }, 200);
    }


    /**
     * Scales from 0.9 to 1.0 while the alpha loops between 0.5 and 1 in reverse mode, producing a
     * repeating fade pulse.
     */
    private void startPulseAnimation() {
        cancelAnimatorSet();
        animatorSet = new AnimatorSet();
        if (pulseScaleX==null){
            pulseScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.9f, 1f);
            pulseScaleX.setInterpolator(interpolator);
        }
        if (pulseScaleY==null){
            pulseScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.9f, 1f);
            pulseScaleY.setInterpolator(interpolator);

        }
        // Rebuilt on every call, unlike the scale animators, so each pulse gets its own infinite
        // alpha loop.
        alphaAnimator = ObjectAnimator.ofFloat(imageView, "Alpha", 0.5f, 1f);
        alphaAnimator.setDuration(500);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        animatorSet.setDuration(500);
        animatorSet.play(pulseScaleX).with(pulseScaleY).with(alphaAnimator);


        MainThreadExecutor.postDelayed(taskToken, new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        }, 200);

    }

    /**
     * end() jumps the running animators to their final values rather than leaving the image
     * partway through an animation.
     */
    private void cancelAnimatorSet() {
        if (animatorSet!=null){
            animatorSet.end();
            animatorSet = null;
        }
    }


    /**
     * Any type not listed, such as 5, falls through with nothing shown; animType defaults to 0,
     * which plays the star gift.
     */
    public void playAnimation(){
        switch (animType){
            case 1:
                showCakeGift();
                break;
            case 2:
                showCrownGift();
                break;
            case 3:
                showShipGift();
                break;
            case 0:
                showStarGift();
                break;
            case 4:
            case 6:
                showAuraGift();
                break;
        }
    }

    /**
     * The drawable becomes the inner image's background, not its source content.
     */
    public void setImageDrawable(Drawable drawable) {
        imageView.setBackgroundDrawable(drawable);
    }



    /**
     * 缩放动画
     *
     * @param type 2:1.0->1.2 , 3:1.2->1.4 , 其他:0.9->1.0
     */
    public void playScaleBounce(int type) {
        // The scale animators here are local and not stored, so cancelAnimatorSet and release
        // cannot stop a bounce already in progress.
        float fromScale = 0.9f;
        float toScale = 1.0f;
        if (type == 2) {
            fromScale = 1.0f;
            toScale = 1.2f;
        }
        if (type == 3) {
            fromScale = 1.2f;
            toScale = 1.4f;
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, SCALE_X, fromScale, toScale);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, SCALE_Y, fromScale, toScale);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(interpolator);
        animSet.play(animator1).with(animator2);
        animSet.start();
    }


    /**
     * Fades the image in over 500 ms while it drifts back and forth in 600 ms reverse loops, 8 dp
     * on Y and -10 dp on X, until the set is ended.
     */
    public void startFloatAnimation() {
        cancelAnimatorSet();
        animatorSet = new AnimatorSet();

        alphaAnimator = ObjectAnimator.ofFloat(imageView, "Alpha", 0.0f, 1f);
        alphaAnimator.setDuration(500);

        if (translationYAnimator==null){
            translationYAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, DensityUtils.dpToPx(8f));
            translationYAnimator.setDuration(600);
            translationYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            translationYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            translationYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        }

        if (translationXAnimator==null){
            translationXAnimator = ObjectAnimator.ofFloat(imageView, "translationX", 0f, DensityUtils.dpToPx(-10f));
            translationXAnimator.setDuration(600);
            translationXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            translationXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            translationXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        // No duration is set on this set, so each child keeps its own: 500 ms for alpha and 600 ms
        // per translation cycle.
        animatorSet.play(translationYAnimator).with(translationXAnimator).with(alphaAnimator);

        // Ending the set from cancelAnimatorSet or release leaves the translations at their final
        // offsets, so this listener moves the image back to its resting position.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setTranslationX(0);
                imageView.setTranslationY(0);
            }
        });

        MainThreadExecutor.postDelayed(taskToken, new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        }, 100);

    }

    /**
     * Pending starts are removed before the sets are ended; otherwise a queued runnable could
     * restart an animation after release.
     */
    public void release() {
        clearAnimation();
        MainThreadExecutor.cancelAllRunnables(taskToken);
        cancelAnimatorSet();
        if (loadTask != null) {
            loadTask.cancel();
        }
        if (translationXAnimator!=null) {
            if (translationXAnimator.isRunning()) {
                translationXAnimator.end();
            }
            translationXAnimator = null;
        }
        if (translationYAnimator != null) {
            if (translationYAnimator.isRunning()) {
                translationYAnimator.end();
            }
            translationYAnimator = null;
        }

        if (alphaAnimator != null) {
            if (alphaAnimator.isRunning()) {
                alphaAnimator.end();
            }
            alphaAnimator = null;
        }


        // Releases the Lottie view through the loader, then stops playback and removes its
        // listeners so no callbacks arrive afterwards.
        if (lottieView != null) {
            GiftAnimationLoader.releaseView(lottieView);
            lottieView.cancelAnimation();
            lottieView.removeAllAnimatorListeners();
        }

        // Dropping the cached animators forces the next play to build new ones instead of reusing
        // ended instances.
        if (scaleXAnimator!=null){
            if (scaleXAnimator.isRunning()){
                scaleXAnimator.end();
            }
            scaleXAnimator = null;
        }

        if (scaleYAnimator!=null){
            if (scaleYAnimator.isRunning()){
                scaleYAnimator.end();
            }
            scaleYAnimator = null;
        }

        if (pulseScaleX!=null){

            if (pulseScaleX.isRunning()){
                pulseScaleX.end();
            }
            pulseScaleX = null;
        }

        if (pulseScaleY!=null){
            if (pulseScaleY.isRunning()){
                pulseScaleY.end();
            }
            pulseScaleY = null;
        }





    }

    /**
     * Releasing on detach keeps no animator or asset load running for a view that is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        MainThreadExecutor.cancelAllRunnables(taskToken);
        release();
        super.onDetachedFromWindow();
    }


    /**
     * Takes effect only on the next playAnimation call; it does not change what is already
     * playing.
     */
    public void setAnimType(int type) {
        animType = type;
    }



}
