/*
 * Image view that draws its image rotated about the view's centre by degrees, taken either from
 * setDegress or from a FlingScroller's current x position while computeScrollOffset returns true.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 会旋转的ImageView
 */
@Deprecated
public class RotatingImageView extends ImageView {
	public RotatingImageView(Context context) {
		super(context);
		initRotation();
	}

	public RotatingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRotation();
	}

	public RotatingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRotation();
	}

	/** 角速度滑动Scroller */
	private FlingScroller scroller = null;

	/** 旋转角度 */
	private int degrees;

	private void initRotation() {
		degrees = 0;
		scroller = new FlingScroller(getContext(), new LinearInterpolator(),
				true);
	}

	@Override
	public void computeScroll() {
		// While the scroller reports motion, its x value is read as an angle in degrees and a
		// redraw is requested, so each frame shows the next angle.
		if (scroller.computeScrollOffset()) {
			degrees = scroller.getCurrX();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int top = getTop();
		int left = getLeft();
		int bottom = getBottom();
		int right = getRight();

		int sc = canvas.save();
		// The pivot is half the view's width and height in its own coordinates, its centre; the
		// saved count restores the canvas after super draws.
		canvas.rotate(degrees, (right - left) / (float) 2, (bottom - top)
				/ (float) 2);
		super.onDraw(canvas);
		canvas.restoreToCount(sc);
	}

	/** 强制转动角度 */
	public void setDegress(int degrees) {
		this.degrees = degrees;
		invalidate();
	}
}
