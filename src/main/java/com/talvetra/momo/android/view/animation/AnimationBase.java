/*
 * Keeps one shared AnimatorSet and a duration, 1000 ms by default, which start() applies to the
 * whole set just before starting it; setDuration returns this so calls can be chained.
 */
package com.talvetra.momo.android.view.animation;

import android.animation.AnimatorSet;

public abstract class AnimationBase
{

    private long duration = 1000;

    private AnimatorSet animatorSet = new AnimatorSet();

    public AnimationBase setDuration(long duration)
    {
        this.duration = duration;
        return this;
    }

    public void start()
    {
        animatorSet.setDuration(duration);
        animatorSet.start();
    }


    public AnimatorSet getAnimatorSet()
    {
        return animatorSet;
    }

}
