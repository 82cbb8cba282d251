/*
 * Pulses a view by scaling both axes together through the keyframes 1, 1.08, 1, 0.9, 1, 1.08, 1,
 * with a default duration of 600 ms.
 */
package com.talvetra.momo.android.view.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class PulseAnimation extends ViewAnimation
{
    public PulseAnimation()
    {
        setDuration(600);
    }

    @Override
    public void animate(View view)
    {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1,1.08f,1,0.9f,1,1.08f,1),
                ObjectAnimator.ofFloat(view, "scaleY", 1,1.08f,1,0.9f,1,1.08f,1));
    }
}
