/*
 * A Drawable that wraps one inner drawable. It forwards alpha, colour filter, bounds and intrinsic
 * size to that drawable, and reports a size of 0 when there is none. When drawn, it shifts the
 * canvas and can rotate it about a pivot.
 */
package com.talvetra.momo.android.view.redpoint;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/** 
 * @ClassName: RedPointDrawable  
 * @description: 红点提示drawable controller
 *  
 */
public class RedPointDrawable extends Drawable{
	private Drawable drawable;
	
	private float translateX;
	private float translateY;
	
	private float rotation = 0;
	private float pivotX = Float.NaN;
	private float pivotY = Float.NaN;
	
	@Override
	public void setAlpha(int alpha) {
		if(this.drawable!=null)
			this.drawable.setAlpha(alpha);
	}
	
	@Override
	public int getOpacity() {
		return 0;
	}
	
	@Override
	public void setColorFilter(ColorFilter cf) {
		if(this.drawable!=null)
			this.drawable.setColorFilter(cf);
	}
	
	@Override
	public int getIntrinsicWidth() {
		return this.drawable!=null?this.drawable.getIntrinsicWidth():0;
	}
	
	@Override
	public int getIntrinsicHeight() {
		return this.drawable!=null?this.drawable.getIntrinsicHeight():0;
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		if(this.drawable!=null)
			this.drawable.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Draws nothing without an inner drawable or while hidden. Rotation is applied only when
		// it is nonzero and both pivots are set, since NaN marks an unset pivot. Save and restore
		// keep these transforms off later drawing on the canvas.
		if(this.drawable!=null && this.isVisible()){
			canvas.save();
			canvas.translate(this.translateX, this.translateY);
			if(this.rotation!=0 && !Float.isNaN(this.pivotX)
					&& !Float.isNaN(this.pivotY)){
				canvas.rotate(this.rotation, this.pivotX, this.pivotY);
			}
			this.drawable.draw(canvas);
			canvas.restore();
		}
	}
}
