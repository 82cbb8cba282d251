/*
 * Shows four drawables as a 2x2 grid, one in each quarter of the view, and animates replacements.
 * A top-row slide shifts the top-right slice left and brings in a new one, a bottom-row slide
 * moves by a full view width, and an alpha fade brings in a pending set that then replaces the
 * grid. Float animators report progress through onAnimationUpdate, which moves or fades slices and
 * invalidates. onAnimationEnd then rotates the arrays and re-places the slices at rest. Quarter
 * sizes come from the size captured in onMeasure, so slices given before measuring are placed once
 * the view is measured.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.easteregg.DrawableWrapper;
import com.talvetra.momo.animation.core.AnimationEvents;
import com.talvetra.momo.animation.core.AnimationEvents.AnimationCallback;
import com.talvetra.momo.animation.core.FloatAnimator;
import com.talvetra.momo.animation.core.FloatAnimator.TweenUpdateListener;

public class MultiImageView extends View implements AnimationCallback, TweenUpdateListener {
	/**
	 * Current grid in the order top-left, top-right, bottom-left, bottom-right. An index's low bit
	 * picks the column and the next bit picks the row.
	 */
	private DrawableWrapper[] slices;
	/**
	 * Slices faded in over the grid. resetSlices moves them into slices and clears this array, and
	 * updateAlpha reads indices 0 to 3.
	 */
	private DrawableWrapper[] pendingSlices;
	/**
	 * The two incoming bottom slices, which trail the current bottom row by one view width during
	 * the bottom slide.
	 */
	private DrawableWrapper[] bottomSlices;
	/**
	 * Incoming top-right slice, held half a view width to the right until the top slide moves it
	 * in.
	 */
	private DrawableWrapper newTopSlice;
	private int viewWidth,viewHeight;
	private FloatAnimator topAnimator;
	private FloatAnimator bottomAnimator;
	private FloatAnimator alphaAnimator;
	private long topDuration=1000;
	private long bottomDuration=1000;
	@SuppressWarnings("unused")
	private long flipDuration=1000;
	/**
	 * Set when the matching animator is cancelled, so that animator's end event does not flip or
	 * reset the grid.
	 */
	private boolean topFinished=false;
	private boolean bottomFinished=false;
	private boolean alphaFinished=false;
	private Interpolator interpolator=new AccelerateDecelerateInterpolator();

	public MultiImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle, 0);
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiImageView(Context context) {
		this(context, null);
	}

	/**
	 * Places each slice by its index bits. For example, index 2 has bit 0 clear and bit 1 set, so
	 * it goes left and bottom. Skipped until measured because quarter sizes come from the view
	 * size.
	 */
	private void layoutSlices() {
		if (viewWidth <= 0 || viewHeight <= 0 || slices == null) {
			return;
		}
		int length = slices.length;
		for (int i = 0; i < length; ++i) {
			DrawableWrapper slice = slices[i];
			placeSlice(isFirstBitClear(i), isSecondBitClear(i), slice);
		}
	}

	private void initAttributes(Context context, AttributeSet attrs,
                                int defStyle, int defStyleRes) {
		if (context == null || attrs == null) {
			return;
		}
		Theme theme = context.getTheme();
		{
			TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.MultiImageBackground, defStyle, defStyleRes);
			{
				// A resource id at index 3 names a style read against the MultiImageView
				// attributes. That style is applied first, so attributes set directly on the view
				// override it.
				TypedArray taSubst = null;
				int substAttrsRes = ta.getResourceId(3, -1);
				if (substAttrsRes != -1)
					taSubst = theme.obtainStyledAttributes(substAttrsRes, R.styleable.MultiImageView);
				applyAttributes(taSubst);
				applyAttributes(ta);
			}
		}
	}
	/**
	 * Applies the durations and, when all four ids are given, the initial drawables. It then
	 * recycles the array, so each TypedArray can pass through here only once.
	 */
	private void applyAttributes(TypedArray ta){
		if (ta != null) {
			setTopDuration(ta.getInt(4, (int)topDuration));
			setBottomDuration(ta.getInt(0, (int)bottomDuration));
			// if any of the drawable src is specified, then all of them must
			// be specified
			int topLeft = ta.getResourceId(5, 0);
			int topRight = ta.getResourceId(6, 0);
			int bottomLeft = ta.getResourceId(1, 0);
			int bottom = ta.getResourceId(2, 0);
			// A resource id of 0 means unset. Either all four drawables are given or none are. If
			// only some are given, at least one is above zero and this throws.
			if (topLeft <= 0 || topRight <= 0 || bottomLeft <= 0 || bottom <= 0) {
				if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottom > 0) {
					throw new IllegalStateException("若要设置初始图片，必须同时设置4个图片");
				}
			} else {
				Resources resources = getResources();
				setDrawables(resources.getDrawable(topLeft, null), resources.getDrawable(topRight, null), resources.getDrawable(bottomLeft, null), resources.getDrawable(bottom, null));
			}
			ta.recycle();
		}
	}
	private boolean isFirstBitClear(int id) {
		return (id & 1) == 0;
	}

	private boolean isSecondBitClear(int id) {
		return (id & 2) == 0;
	}

	/**
	 * Slides the bottom row left by ratio times the full width while the incoming pair follows one
	 * width behind. With width 200 and ratio 0.25, dx is -50 and the incoming pair gets 150.
	 */
	private void moveBottomSlices() {
		float ratio = (Float)bottomAnimator.getValue();
		float dx = -viewWidth * ratio;
		slices[2].translateX(dx);
		slices[3].translateX(dx);
		bottomSlices[0].translateX(dx + viewWidth);
		bottomSlices[1].translateX(dx + viewWidth);
		invalidate();
	}

	/**
	 * Slides the top row by half the width. Width 200 and ratio 0.5 give deltaX -50 for both top
	 * slices and 50 for the incoming slice, which reaches 0 at ratio 1.
	 */
	private void moveTopSlices() {
		float ratio = (Float)topAnimator.getValue();
		int halfView=viewWidth>>1;
		float deltaX = -halfView*ratio;
		slices[0].translateX(deltaX);
		slices[1].translateX(deltaX);
		newTopSlice.translateX(deltaX + halfView);
		invalidate();
	}
	private void updateAlpha(){
		// Maps progress 0..1 to alpha 0..255 with truncation, so 0.5 gives 127.
		int alpha=(int)(255*((Float)alphaAnimator.getValue()));
		for (int i = 0; i < 4; i++) {
			pendingSlices[i].setAlpha(alpha);
		}
		invalidate();
	}
	/**
	 * After the bottom slide, the incoming pair becomes the bottom row and is re-placed in the two
	 * bottom quarters through placeSlice.
	 */
	private void flipBottom() {
		slices[2] = bottomSlices[0];
		slices[3] = bottomSlices[1];
		bottomSlices[0] = bottomSlices[1] = null;
		placeSlice(true, false, slices[2]);
		placeSlice(false, false, slices[3]);
		invalidate();
	}

	/**
	 * Rotates the top row one step left: the old top-right becomes top-left, the incoming slice
	 * becomes top-right, and the old top-left leaves the grid.
	 */
	private void flipTop() {
		slices[0] = slices[1];
		slices[1] = newTopSlice;
		newTopSlice = null;
		placeSlice(true, true, slices[0]);
		placeSlice(false, true, slices[1]);
		invalidate();
	}

	/**
	 * Sets the bounds to one quarter of the view. A 200x100 view with left false and top true
	 * gives (100, 0, 200, 50). Does nothing before measuring or for a null slice.
	 */
	private void placeSlice(boolean left, boolean top,DrawableWrapper slice) {
		if (viewWidth > 0 && viewHeight > 0 && slice != null
				) {
			int width = viewWidth >> 1;
			int height = viewHeight >> 1;
			int l = left ? 0 : width;
			int t = top ? 0 : height;
			slice.setBounds(l, t, width + l, t + height);
			slice.translateBy(0, 0);
		}
	}
	/**
	 * Moves the four pending slices into the grid and lays them out again. pendingSlices must hold
	 * four entries here.
	 */
	private void resetSlices() {
		for (int i = 0; i < 4; i++) {
			slices[i] = pendingSlices[i];
			pendingSlices[i] = null;
		}
		layoutSlices();
		invalidate();
	}
	/**
	 * Reuses the existing wrappers when the grid already has four, fills only null positions with
	 * new ones, then assigns the drawables in grid order.
	 */
	public void setDrawables(Drawable topLeft, Drawable topRight,
                             Drawable bottomLeft, Drawable bottom) {
		if (slices == null || slices.length != 4) {
			slices = new DrawableWrapper[4];
		}
		for (int i = 0; i < 4; i++) {
			if (slices[i] == null)
				slices[i] = new DrawableWrapper();
		}
		slices[0].setDrawable(topLeft);
		slices[1].setDrawable(topRight);
		slices[2].setDrawable(bottomLeft);
		slices[3].setDrawable(bottom);
		layoutSlices();
		invalidate();
	}

	public void onAnimationStart(AnimationEvents animator) {

	}

	/**
	 * Each branch runs only for the animator it matches and only if that animator was not
	 * cancelled. A cancelled animator's end event leaves the slices where its last update put
	 * them.
	 */
	public void onAnimationEnd(AnimationEvents animator) {
		if (animator == topAnimator && !topFinished) {
			flipTop();
		}
		if (animator == bottomAnimator && !bottomFinished) {
			flipBottom();
		}
		if(animator == alphaAnimator && !alphaFinished){
			resetSlices();
		}
	}

	public void onAnimationCancel(AnimationEvents animator) {
		if (animator == topAnimator) {
			topFinished = true;
		}else if (animator == bottomAnimator) {
			bottomFinished = true;
		}else if (animator == alphaAnimator) {
			alphaFinished = true;
		}
	}

	public void onAnimationRepeat(AnimationEvents animator) {

	}

	/**
	 * Routes each progress update to the move or fade step of the animator it came from.
	 */
	public void onAnimationUpdate(FloatAnimator animator) {
		if (animator == topAnimator) {
			moveTopSlices();
		} else if (animator == bottomAnimator) {
			moveBottomSlices();
		}else if (animator == alphaAnimator) {
			updateAlpha();
		}
	}

	/**
	 * Draw order sets the stacking: the grid first, then the incoming top and bottom slices, then
	 * the pending slices, so a fading set covers the current grid. Null entries are skipped.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (slices != null){
			for (int i = 0, length = slices.length; i < length; i++) {
				DrawableWrapper slice = slices[i];
				if (slice == null)
					continue;
				slice.draw(canvas);
			}
		}
		if (newTopSlice != null) {
			newTopSlice.draw(canvas);
		}
		if (bottomSlices != null) {
			for (int i = 0, length = bottomSlices.length; i < length; i++) {
				DrawableWrapper slice = bottomSlices[i];
				if (slice == null)
					continue;
				slice.draw(canvas);
			}
		}
		if (pendingSlices != null) {
			for (int i = 0, length = pendingSlices.length; i < length; i++) {
				DrawableWrapper slice = pendingSlices[i];
				if (slice == null)
					continue;
				slice.draw(canvas);
			}
		}
	}
	/**
	 * Captures the measured size and lays out the slices, so drawables set before the first
	 * measure get their quarters.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		layoutSlices();
	}
	

	public void setBottomDuration(long bottomDuration) {
		this.bottomDuration = bottomDuration;
	}



	/**
	 * The new slice is placed in the top-right quarter, then shifted right by half the view width
	 * so it starts outside that quarter. With width 200 it starts at offset 100. Before measuring,
	 * placeSlice does nothing and the shift is 0.
	 */
	public void setNewTop(Drawable drawable) {
		if (newTopSlice == null) {
			newTopSlice = new DrawableWrapper();
		}
		newTopSlice.setDrawable(drawable);
		placeSlice(false, true,newTopSlice);
		newTopSlice.translateX(viewWidth>>1);
	}

	public void setTopDuration(long topDuration) {
		this.topDuration = topDuration;
	}
}
