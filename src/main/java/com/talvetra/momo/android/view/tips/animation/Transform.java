/*
 * Maps one animation value onto a Transformation, for example its alpha.
 */
package com.talvetra.momo.android.view.tips.animation;

import android.view.animation.Transformation;

public interface Transform {
    void apply(float v, Transformation transformation);
}
