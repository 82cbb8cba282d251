/*
 * Hooks a ValueAnimator to one FeedAnimTextView.LineEntry: each animation frame is passed, along
 * with the entry stored at construction, to LineEntry.updateLineFrame.
 */
package com.talvetra.momo.android.view.textview;

import android.animation.ValueAnimator;

/* compiled from: lambda */
public final /* synthetic */ class FeedAnimTextViewLineUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final /* synthetic */ FeedAnimTextView.LineEntry f$0;

    public /* synthetic */ FeedAnimTextViewLineUpdateListener(FeedAnimTextView.LineEntry lineEntry) {
        this.f$0 = lineEntry;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FeedAnimTextView.LineEntry.updateLineFrame(this.f$0, valueAnimator);
    }
}
