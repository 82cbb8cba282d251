/*
 * An EmoteTextView that draws a horizontal divider below its text, with color, thickness, start
 * and end insets and a bottom offset read by index from the EmoteTextViewBottomLine styleable.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.talvetra.momo.android.R;

/** 
 * 底部分割线TextView--支持缩进
 */
public class EmoteTextViewBottomLine extends EmoteTextView{

	public EmoteTextViewBottomLine(Context context) {
		super(context);
		initLine(context,null);
	}
	
	/**
	 * Without attributes the line is 1 pixel thick in the devideline_listview color with no insets
	 * or offset; each attribute overrides one of these.
	 */
	private void initLine(Context context,AttributeSet attributeSet){
		paint = new Paint();
		lineColor = context.getResources().getColor(R.color.devideline_listview);
		float lineSize = 1f;
		if(attributeSet != null){
			TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.talvetra.momo.R.styleable.EmoteTextViewBottomLine);
			lineColor = typedArray.getColor(0, lineColor);
			lineSize = typedArray.getDimension(4, 1f);
			startInset = typedArray.getDimension(2, 0f);
			endInset = typedArray.getDimension(3, 0f);
			bottomOffset = typedArray.getDimension(1, 0f);
			typedArray.recycle();
		}
		
		paint.setColor(lineColor);
		paint.setStrokeWidth(lineSize);
	}
	
	public EmoteTextViewBottomLine(Context context,AttributeSet attributeSet)
	{
		super(context, attributeSet);
		initLine(context,attributeSet);
	}
	
	public EmoteTextViewBottomLine(Context context,AttributeSet attributeSet, int defStyleAttr)
	{
		super(context, attributeSet,defStyleAttr);
		initLine(context,attributeSet);
	}
	
	private Paint paint;
	private int lineColor;
	
	private float startInset; // 缩进
	private float endInset;
	private float bottomOffset;// 底部的偏移
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The line runs from startInset to width minus endInset at height minus 1 minus
		// bottomOffset; height 100 and offset 4 put it at y 95.
		canvas.drawLine(startInset, getHeight() -1 -bottomOffset, getWidth() - endInset, getHeight() -1-bottomOffset, paint);
	}

}
