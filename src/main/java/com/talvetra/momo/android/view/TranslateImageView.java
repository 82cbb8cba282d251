/*
 * Draws one drawable, taken from XML attributes, at the top-left padding corner with a fixed size
 * from attributes. It is shifted right by translateFraction times translateRange pixels.
 * setTranslateFraction stores the fraction and redraws, and negative fractions give no shift.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.momo.R;

public class TranslateImageView extends View {
	private Drawable drawable;
	private int boundsWidth, boundsHeight;
	private Rect bounds;
	private float translateFraction;
	private int translateRange;

	public TranslateImageView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public TranslateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public TranslateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TranslateImageView);
			drawable = ta.getDrawable(0);
			boundsWidth = ta.getDimensionPixelSize(2, 0);
			boundsHeight = ta.getDimensionPixelSize(1, 0);
			translateRange = ta.getDimensionPixelSize(3, 0);
			ta.recycle();
		}
	}

	/**
	 * Fraction 0.5 with range 40 gives 20 px; a negative fraction, or a range of 0 or below, gives
	 * 0. Fractions above 1 are not capped.
	 */
	private float computeOffset(float accumulate) {
		// constrains accumulateY to 0
		float offset = 0f;
		float offsetY = Math.max(0, accumulate);
		float scaled = offsetY * translateRange;
		if (scaled > 0) {
			offset = scaled;
		}
		return offset;
	}

	public void setTranslateFraction(float translateFraction) {
		this.translateFraction = translateFraction;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable == null) {
			return;
		}
		// Bounds are fixed at the first draw, so later padding changes do not move the drawable.
		if (bounds == null) {
			bounds = new Rect(getPaddingLeft(), getPaddingTop(), boundsWidth + getPaddingLeft(), boundsHeight + getPaddingTop());
			drawable.setBounds(bounds);
		}
		float dY = computeOffset(translateFraction);
		canvas.save();
		// Despite the name dY, the offset moves the drawable along the x axis.
		canvas.translate(dY, 0);
		drawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * Does not invalidate, so a new range shows at the next draw, for example after
	 * setTranslateFraction.
	 */
	public void setTranslateRange(int range) {
		translateRange = range;
	}
	
}
