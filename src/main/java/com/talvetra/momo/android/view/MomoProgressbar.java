/*
 * Builds a bar by inflating a layout with a background view, an inner fill view and a text label.
 * It resizes the fill's width to progress/max of this view's measured width. The other setters
 * forward colors, resources, height and text to the inflated children.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.momo.R;

public class MomoProgressbar extends FrameLayout {
	/**最大值**/
	private long max = 100;
	/**当前进度**/
	private long progress = 50;
	private TextView progressText;
	private View container;
	/**背景色**/
	private View progressBackground;
	/**进度色**/
	private View progressInner;
	public MomoProgressbar(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews();
	}
	
	
	private void initViews(){
		container = LayoutInflater.from(getContext()).inflate(R.layout.common_progressbar, null);
		addView(container);
		
		progressBackground = container.findViewById(R.id.progresssbarbg);
		progressInner = container.findViewById(R.id.progresssbarbg_inner);
		progressText = (TextView)container.findViewById(R.id.progresssbar_txt);
	}
	
	
	/**
	 * 设置背景Drawable
	 * @param drawable
	 */
	public void setBackgroud(int drawable){
		progressBackground.setBackgroundResource(drawable);
	}
	
	/**
	 * 设置背景颜色
	 * @param color
	 */
	public void setBackgroundColor(int color){
		progressBackground.setBackgroundColor(color);
		
	}
	
	/**
	 * 设置操作面板背景色
	 * @param color
	 */
	public void setInnderColor(int color){
		progressInner.setBackgroundColor(color);
		
	}
	/**
	 * 设置操作面板背景资源
	 * @param drawable
	 */
	public void setInnderDrawable(int drawable){
		progressInner.setBackgroundResource(drawable);
	}
	/**
	 * 设置最大值
	 * @param m
	 */
	public void setMax(long m){
		// A max below 1 falls back to 100, which keeps the division in setProgress nonzero.
		if(m < 1){
			max = 100;
		}else{
			max = m;
		}
	}
	
	/**
	 * 设置进度
	 * @param c
	 */
	public void setProgress(long c){
		
		// Progress above max is clamped to max.
		if(c > max){
			progress = max;
		}else{
			progress = c;
		}
		// Uses the current measured width, so a call before layout measures zero and gives a width
		// of 0. With a width of 300 and progress 50/100, the width is 150.
		int width = (int)(getMeasuredWidth() * progress / max);
		// Positive widths under 30 become 40, so small progress stays visible. For example, 5/100
		// of 300 gives 15, which becomes 40.
		if(width < 30 && width > 0)width = 40;

		// Negative progress yields a negative width, clamped here to 0.
		if(width < 0)width = 0;
		android.view.ViewGroup.LayoutParams param = progressInner.getLayoutParams();
		param.width = width;
		progressInner.setLayoutParams(param);
	}
	
	
	/**
	 * 设置操作面板的高度，同时设置背景的高度
	 * @param height
	 */
	public void setProgressHeight(int height){
		
		// Edits the existing params in place, and requestLayout makes the new heights take effect.
		progressBackground.getLayoutParams().height = height;
		progressInner.getLayoutParams().height = height;
		
		requestLayout();
	}
	
	/**
	 * 设置进度文字
	 * @param str
	 */
	public void setProgressText(String str){
		// The label is made visible on the first call to this method.
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(str);
	}
	
	/**
	 * 设置文字颜色
	 * @param color
	 */
	public void setTextColor(int color){
		progressText.setTextColor(color);
	}
}
