package com.talvetra.momo.anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The interpolators that the app's sliding panels share: entries slow down as they arrive,
 * slides between two places speed up and then slow down.
 */
public class InterpolatorHelper {
    private static final Interpolator DEFAULT = new DecelerateInterpolator();
    private static final Interpolator SLIDE = new AccelerateDecelerateInterpolator();

    public static Interpolator getDefaultInterpolator() {
        return DEFAULT;
    }

    public static Interpolator getSlideInterpolator() {
        return SLIDE;
    }
}
