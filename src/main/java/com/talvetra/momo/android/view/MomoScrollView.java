/*
 * A ScrollView whose scrolling can be switched off. Scrolling is on by default, and both touch
 * methods read the flag on every event, so setScrollEnabled takes effect at once, even
 * mid-gesture.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可自控制是否可以滚动的scrollview
 *  
 */
public class MomoScrollView extends ScrollView {
	
	private boolean scrollEnabled = true;
	
	public MomoScrollView(Context context) {
		super(context);
	}

	public MomoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MomoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception is gated. When scrolling is disabled, children receive every touch,
		// and onTouchEvent does not scroll.
		return scrollEnabled ? super.onInterceptTouchEvent(ev): false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false when disabled also means this view claims no touch that its children
		// leave unhandled, so such touches go back to the parent.
		return scrollEnabled ? super.onTouchEvent(ev) : false;
	}

	public void setScrollEnabled(boolean enabled){
		this.scrollEnabled = enabled;
	}
}
