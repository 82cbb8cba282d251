package com.talvetra.momo.moment.specialfilter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Animators of the moment effects.
 */
public class AnimatorUtils {

    public static ObjectAnimator createAlphaAnimation(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }

    /** Scales both axes together. */
    public static ObjectAnimator createScaleAnimation(View view, float from, float to) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
    }
}
