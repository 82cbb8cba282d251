package com.talvetra.momo.animation.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener side of the app's tweens: keeps the callbacks and tells them when a tween starts,
 * ends, is cancelled or repeats.
 */
public abstract class AnimationEvents {
    private final List<AnimationCallback> listeners = new ArrayList<>();

    public void addListener(AnimationCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AnimationCallback listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /** event: 0 start, 1 end, 2 cancel, 3 repeat. A copy is walked, so a callback may change the list. */
    protected void dispatch(int event) {
        for (AnimationCallback l : new ArrayList<>(listeners)) {
            switch (event) {
                case 0: l.onAnimationStart(this); break;
                case 1: l.onAnimationEnd(this); break;
                case 2: l.onAnimationCancel(this); break;
                default: l.onAnimationRepeat(this); break;
            }
        }
    }

    public interface AnimationCallback {
        void onAnimationStart(AnimationEvents animator);

        void onAnimationEnd(AnimationEvents animator);

        void onAnimationCancel(AnimationEvents animator);

        void onAnimationRepeat(AnimationEvents animator);
    }
}
