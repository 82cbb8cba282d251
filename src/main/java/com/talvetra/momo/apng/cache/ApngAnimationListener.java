/*
 * Empty start, repeat and end hooks for an ApngDrawable; subclasses override only the ones they
 * need.
 */
package com.talvetra.momo.apng.cache;

import com.talvetra.momo.apng.ApngDrawable;

public abstract class ApngAnimationListener {

    public void onStart(ApngDrawable drawable) {
    }

    public void onRepeat(ApngDrawable drawable) {
    }

    public void onEnd(ApngDrawable drawable) {
    }
}
