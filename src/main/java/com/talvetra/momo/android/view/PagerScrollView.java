/*
 * A ScrollView that takes a gesture away from its children only while the gesture moves more
 * vertically than horizontally.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {
	private boolean canScroll;
	private GestureDetector gestureDetector;

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ScrollGestureListener());
		canScroll = true;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// Both see every event (& does not short-circuit), so the detector has the gesture's down.
		return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// canScroll latches. Once a scroll step moves more sideways than up or down (for
			// example distanceX 10 and distanceY 4), it stays false for the rest of the gesture. A
			// value set false by setCanScroll stays false in the same way. Both last until
			// onInterceptTouchEvent sees an ACTION_UP, which resets canScroll to true.
			if (canScroll) {
				canScroll = Math.abs(distanceY) >= Math.abs(distanceX);
			}
			return canScroll;
		}
	}

}
