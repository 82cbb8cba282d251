/*
 * Connects a FloatAnimator tween to one ShimmerTextView: every update hands the animator and the
 * view stored at construction to ShimmerTextView.updateShimmer.
 */
package com.talvetra.momo.android.view.textview;

import com.talvetra.momo.animation.core.FloatAnimator;
import com.talvetra.momo.animation.core.FloatAnimator.TweenUpdateListener;

/* compiled from: lambda */
public final /* synthetic */ class ShimmerTextViewUpdateListener implements TweenUpdateListener {
    public final /* synthetic */ ShimmerTextView f$0;

    public /* synthetic */ ShimmerTextViewUpdateListener(ShimmerTextView shimmerTextView) {
        this.f$0 = shimmerTextView;
    }

    public final void onAnimationUpdate(FloatAnimator floatAnimator) {
        ShimmerTextView.updateShimmer(this.f$0, floatAnimator);
    }
}
