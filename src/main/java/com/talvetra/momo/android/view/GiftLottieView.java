package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The Lottie effect of a gift banner's bottom plate.
 */
public class GiftLottieView extends LottieAnimationView {

    public GiftLottieView(Context context) {
        super(context);
    }

    public GiftLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the effect from its start.
     */
    public void startLottie() {
        setProgress(0f);
        playAnimation();
    }
}
