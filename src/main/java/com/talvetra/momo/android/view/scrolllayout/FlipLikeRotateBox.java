/*
 * A ScrollEffect that draws each ScrollLayout child rotated in 3D, like a face of a turning box.
 * The angle follows the scroll offset: eachDegree for a full child's length of scroll.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.momo.android.R;

/**
 * ClassName：FlipLikeRotateBox.java
 * Func: 翻转盒子效果
 *
 */
public class FlipLikeRotateBox implements ScrollEffect{

	private Camera camera; 
	
	/**间隔的度数**/
	private float eachDegree = 90;
	
	/**子元素宽度**/
	private int childWidth;
	/**子元素高度**/
	private int childHeight;
	
	private Matrix matrix;
	
	/**构建盒子效果**/
	public FlipLikeRotateBox(Context context, AttributeSet attrs, int defStyle, int defResId){
		
		if(context != null && attrs != null){
			
			// The angle per child is read from theme attributes, defaulting to 90. validateDegree
			// then throws unless it lies strictly between 0 and 180.
			TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlipLikeRotateBoxAttr, defStyle, defResId);
			readAttributes(ta);
		}
		validateDegree();
		initCamera();
		
	}
	
	/**初始化参数**/
	private void initCamera(){
		
		camera = new Camera();
		matrix = new Matrix();
	}
	
	/**读取属性**/
	private void readAttributes(TypedArray ta){
		
		if(ta == null)
			return;
		eachDegree = ta.getFloat(R.styleable.FlipLikeRotateBoxAttr_flrb_each_degree, eachDegree);
		ta.recycle();
		
	}
	
	/**校验度数是否有效**/
	private void validateDegree(){
		
		if(eachDegree <= 0 || eachDegree >=180)
			throw new IllegalArgumentException("degree must be greater than 0 and less than 180.");
		
	}
	
	@Override
	public void transformChild(ScrollLayout layout, View child,Canvas canvas,
			int layoutOrientation, int pos,long drawingTime) {
		
		// Child size is read from the layout on the first call that finds it zero, and then kept.
		if(childWidth == 0)
			childWidth = layout.getChildWdith();
		if(childHeight == 0)
			childHeight = layout.getChildHeight();
		
		if(child == null || child.getVisibility() == View.GONE)
			return;
		
		// 0: 按scrollY纵向翻转, 1: 按scrollX横向翻转
		switch (layoutOrientation) {
		case 0:

			int yPos = pos * childHeight;
			float svalue = layout.getScrollY();

			// Children more than one child height away from the scroll offset are not drawn at
			// all.
			if(svalue + childHeight < yPos)
				return;
			if(yPos < svalue - childHeight)
				return;
			
			
			float _x = childWidth / 2;
			float yyy = svalue > yPos? yPos+childHeight:yPos;
		
			_x += layout.getPaddingLeft();
			yyy += layout.getPaddingTop();
			// Example: childHeight 100, pos 2 and scrollY 250 give yPos 200 and a 45-degree tilt.
			// The pivot is the child's bottom edge at 300, because the scroll has passed its top.
			float rotatey = eachDegree * (svalue - yPos) / childHeight;
			
			// Angles beyond 90 degrees in either direction would face away from the viewer, so
			// those children are skipped.
			if(rotatey > 90 || rotatey < -90)
				return;
			
			canvas.save();
			// Saving and restoring the Camera stops rotations from adding up across calls.
			camera.save();
			
			matrix.reset();
			camera.rotateX(rotatey);
			camera.getMatrix(matrix);
			
			camera.restore();
			// Moving the pivot to the origin before rotating, and back after, turns the child
			// about its edge instead of the canvas corner.
			matrix.preTranslate(-_x, -yyy);
			matrix.postTranslate(_x, yyy);
			
			canvas.concat(matrix);
			layout.drawChild(canvas, child, drawingTime);
			
			canvas.restore();
			
			break;

		case 1:
			
			int xPos = pos * childWidth;
			float wsvalue = layout.getScrollX();
			
			if(wsvalue + childWidth < xPos)
				return;
			if(xPos < wsvalue - childWidth)
				return;
			
			// Horizontal case: the pivot is the child's right edge once it has scrolled past, else
			// its left edge, at half the child's height.
			float x = wsvalue > xPos? xPos + childWidth:xPos;
			float y = childHeight/2;
			x += layout.getPaddingLeft();
			y += layout.getPaddingTop();

			float  rotate = eachDegree*(wsvalue - xPos)/childWidth;

			if(rotate > 90 || rotate < -90)
				return;
			
			canvas.save();
			camera.save();
			
			matrix.reset();
			camera.rotateY(-rotate);
			camera.getMatrix(matrix);
			
			camera.restore();
			matrix.preTranslate(-x, -y);
			matrix.postTranslate(x, y);
			
			canvas.concat(matrix);
			layout.drawChild(canvas, child, drawingTime);
	
			canvas.restore();
			break;
		}
		
	}

}
