package com.talvetra.momo.android.view.util;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

/**
 * Loads the gift effects (Lottie JSON in the assets) into their views.
 */
public class GiftAnimationLoader {

    /**
     * Parses the asset in the background, then shows and plays it in the view. The returned task
     * cancels a load that has not finished.
     */
    public static Cancellable loadAnimation(String assetPath, final LottieAnimationView view) {
        return LottieComposition.Factory.fromAssetFileName(view.getContext(), assetPath, composition -> {
            if (composition != null) {
                view.setComposition(composition);
                view.playAnimation();
            }
        });
    }

    /**
     * Drops the composition that the view shows.
     */
    public static void releaseView(LottieAnimationView view) {
        view.setImageDrawable(null);
    }

    public static void stopAnimation(LottieAnimationView view) {
        view.cancelAnimation();
    }
}
