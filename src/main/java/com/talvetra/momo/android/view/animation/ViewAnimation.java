package com.talvetra.momo.android.view.animation;

import android.view.View;

/**
 * An AnimationBase whose animators are built for one target view.
 */
public abstract class ViewAnimation extends AnimationBase {
    public abstract void animate(View view);
}
