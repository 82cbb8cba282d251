/*
 * Resizes a TextView's four compound drawables to widths and heights read from XML attributes
 * during construction. Each side's size pair goes through scaleDrawable. That keeps the intrinsic
 * size when both values are 0 and otherwise derives a missing dimension from the intrinsic aspect
 * ratio. The drawables are set back with setCompoundDrawables so these bounds are used.
 */
package com.talvetra.momo.android.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.talvetra.android.module.fundamental.R;

public class DrawableTextView extends androidx.appcompat.widget.AppCompatTextView {
	private int leftWidth;
	private int leftHeight;

	private int topWidth;
	private int topHeight;

	private int rightWidth;
	private int rightHeight;

	private int bottomWidth;
	private int bottomHeight;

	public DrawableTextView(Context context) {
		this(context, null);
	}

	public DrawableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadAttributes(context,attrs);

	}

	/**
	 * Only drawables present at the time of the call are resized; drawables set later keep their
	 * own bounds unless this runs again.
	 */
	public void loadAttributes(Context context, AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);

		leftWidth = typedArray.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableLeftWidth, 0);
		leftHeight = typedArray.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableLeftHeight, 0);

		topWidth = typedArray.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableTopWidth, 0);
		topHeight = typedArray.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableTopHeight, 0);

		rightWidth = typedArray.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableRightWidth, 0);
		rightHeight = typedArray.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableRightHeight, 0);

		bottomWidth = typedArray.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableBottomWidth, 0);
		bottomHeight = typedArray.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableBottomHeight, 0);

		typedArray.recycle();

		applyDrawableSizes();
	}


	private void applyDrawableSizes(){
		Drawable[] drawables = getCompoundDrawables();
		// getCompoundDrawables returns them in the order left, top, right, bottom.
		for (int i = 0; i < drawables.length; ++i) {
			switch (i){
				case 0: // 左
					scaleDrawable(drawables[0], leftWidth, leftHeight);
					break;
				case 1: // 上
					scaleDrawable(drawables[1], topWidth, topHeight);
					break;
				case 2: // 右
					scaleDrawable(drawables[2], rightWidth, rightHeight);
					break;
				case 3: // 下
					scaleDrawable(drawables[3], bottomWidth, bottomHeight);
					break;
			}
		}
		setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}

	/**
	 * 更改drawable大小
	 */
	private void scaleDrawable(Drawable drawable, int newWidth, int newHeight){
		if (drawable == null){
			return;
		}
		// Intrinsic height over width, e.g. 20 / 40 = 0.5.
		double ratio = ((double)drawable.getIntrinsicHeight())/ drawable.getIntrinsicWidth();
		drawable.setBounds(0, 0, newWidth, newHeight);
		Rect rect = drawable.getBounds();
		// When both sizes are 0 (the attribute default), the drawable keeps its intrinsic size.
		if (rect.right == 0 && rect.bottom == 0){
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return;
		}
		// With width 0, height 30 and ratio 0.5, the width becomes 60.
		if (rect.right == 0 ){
			rect.right = (int) (rect.bottom / ratio);
			drawable.setBounds(rect);
		}
		// With height 0, width 30 and ratio 0.5, the height becomes 15.
		if (rect.bottom == 0){
			rect.bottom = (int) (rect.right * ratio);
			drawable.setBounds(rect);
		}
	}




}
