/*
 * A View that draws a list of RedPointDrawable items in list order on its own canvas, skipping
 * null entries. Measuring is left to the default View behaviour.
 */
package com.talvetra.momo.android.view.redpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * @ClassName: RedPointView  
 * @description: 红点状提示view，作为宿主绘制若干个RedPointDrawable
 */
public class RedPointView extends View {
	private ArrayList<RedPointDrawable> drawables;
	
	public RedPointView(Context context) {
		super(context);
	}
	
	public RedPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RedPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void invalidateDrawable(Drawable who) {
		// A redraw request from a RedPointDrawable invalidates the whole view, because the default
		// handling acts only on drawables the view itself owns.
		if(who instanceof RedPointDrawable){
			this.invalidate();
		}else{
			super.invalidateDrawable(who);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(this.drawables!=null){
			for(int i=0,size=this.drawables.size(); i<size; ++i){
				RedPointDrawable drawable = this.drawables.get(i);
				if(drawable!=null)
					drawable.draw(canvas);
			}
		}
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
