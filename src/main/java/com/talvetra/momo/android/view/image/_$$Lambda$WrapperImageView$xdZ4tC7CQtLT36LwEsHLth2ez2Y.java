/*
 * Forwards every animation update frame, along with the WrapperImageView given at construction, to
 * a static handler method on WrapperImageView.
 */
package com.talvetra.momo.android.view.image;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator$AnimatorUpdateListener;

public final class _$$Lambda$WrapperImageView$xdZ4tC7CQtLT36LwEsHLth2ez2Y implements ValueAnimator$AnimatorUpdateListener {
    /**
     * Assigned only in the constructor, so every update targets the same view.
     */
    public final WrapperImageView f$0;

    public _$$Lambda$WrapperImageView$xdZ4tC7CQtLT36LwEsHLth2ez2Y(WrapperImageView wrapperImageView) {
        this.f$0 = wrapperImageView;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        WrapperImageView._lambda$xdZ4tC7CQtLT36LwEsHLth2ez2Y(this.f$0, valueAnimator);
    }
}
