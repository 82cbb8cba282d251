/*
 * A ListView that measures itself to the full height of its items. It ignores all touches unless
 * setClickable(true) has been called.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.ListView;

public class ScrollListView extends ListView {

	/**
	 * False by default, so dispatchTouchEvent drops every touch until setClickable(true).
	 */
	private boolean touchEnabled;

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		if (this.touchEnabled) {
			return super.dispatchTouchEvent(paramMotionEvent);
		}
		return false;
	}

	// Measure with an unbounded height so every item is laid out.
	@Override
	protected void onMeasure(int width, int height) {
		// (1 << 29) - 1 equals Integer.MAX_VALUE >> 2, which fits the spec's size bits. AT_MOST
		// lets the list take as much height as its items need.
		height = MeasureSpec.makeMeasureSpec((1 << 29) - 1,
				MeasureSpec.AT_MOST);
		super.onMeasure(width, height);
	}


	@Override
	public void setClickable(boolean touchabled) {
		this.touchEnabled = touchabled;
		super.setClickable(touchabled);
	}

}
