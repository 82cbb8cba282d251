/*
 * A vertical LinearLayout that shifts its content with a Scroller using an overshoot interpolator.
 * Its scrolls, including the return to 0, pass slightly beyond their target before settling.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class OverScrollWarpLayout extends LinearLayout {
	private Scroller scroller;

	public OverScrollWarpLayout(Context paramContext) {
		super(paramContext);
		setOrientation(LinearLayout.VERTICAL);
		this.scroller = new Scroller(getContext(), new OvershootInterpolator(
				0.75F));
	}

	public OverScrollWarpLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		setOrientation(LinearLayout.VERTICAL);
		this.scroller = new Scroller(getContext(), new OvershootInterpolator(
				0.75F));
	}

	public final void scrollBack() {
		smoothScrollTo(0, 0);
	}

	public void smoothScrollTo(int x, int y) {
		smoothScrollBy(x - this.scroller.getFinalX(), y - this.scroller.getFinalY());
	}

	public void smoothScrollBy(int dx, int dy) {
		// Each scroll starts from the last target rather than the current position, so calls in a
		// row add up. From a final position of 0, scrolling by 10 and then by 5 ends at 15, and
		// scrollBack then goes from 15 to 0.
		this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), dx, dy);
		invalidate();
	}

	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}

		super.computeScroll();
	}

	public final int getScrollerCurrY() {
		return this.scroller.getCurrY();
	}
}
