package com.talvetra.momo.android.view.scrolllayout;

import android.graphics.Canvas;
import android.view.View;

/**
 * ClassName：ScrollEffect.java
 * Func:滚动效果
 * 
 */
public interface ScrollEffect {

	/**
	 * function:滚动view并绘制子view--canvas <br/>
	 * @param view
	 * @param child
	 * @param canvas
	 * @param orientation
	 *        滚动方向
	 * @param pos
	 *        子元素位置
	 * @param drawingTime
	 */
	public void transformChild(ScrollLayout view, View child, Canvas canvas, int orientation, int pos, long drawingTime);

}
