/*
 * A ScrollView that can stop intercepting touches so its children keep the whole gesture, and that
 * reports every scroll change to an optional listener.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 表情View
 */
public class EmotionScrollView extends ScrollView {

	
	private boolean touchBlocked = false;
	
    public EmotionScrollView(Context context) {
    	super(context);
	}
    
    public EmotionScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
    
    public EmotionScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While blocked, touches are never intercepted, so children keep the gesture instead of
		// this view taking it for scrolling.
		if(touchBlocked) return false;
		return super.onInterceptTouchEvent(ev);
	}
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener gets the new and old scroll positions before the base class handles the
		// change.
		if(scrollListener != null)
			scrollListener.onScrolled(l, t, oldl, oldt);
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * 为true时onInterceptTouchEvent()不再拦截触摸事件
	 */
	public void setState(boolean state){
		touchBlocked = state;
	}
	
	
	private ScrollListener scrollListener = null;
	public void setOnScrollListener(ScrollListener l){
		scrollListener = l;
	}
	
	public interface ScrollListener{
		public void onScrolled(int l, int t, int oldl, int oldt);
	}
}
