/*
 * Uses the animation value unchanged as the Transformation's alpha, which gives a fade.
 */
package com.talvetra.momo.android.view.tips.animation;

import android.view.animation.Transformation;

public class AlphaTransform implements Transform {
    @Override
    public void apply(float v, Transformation transformation) {
        transformation.setAlpha(v);
    }
}
