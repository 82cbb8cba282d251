package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.talvetra.momo.android.view.util.GiftAnimationLoader;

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

    /**
     * Loads the bottom plate's effect for a gift's anim type: type 3 the ship, other types the
     * crown with its images. Effect mode 3 plays a video instead, so it never comes here.
     */
    public void loadLottie(int animType, int effectMode) {
        if (animType == 3) {
            GiftAnimationLoader.loadAnimation("super_gift/json/ship.json", this);
        } else {
            setImageAssetsFolder("super_gift/imgs");
            GiftAnimationLoader.loadAnimation("super_gift/json/crown.json", this);
        }
    }
}
