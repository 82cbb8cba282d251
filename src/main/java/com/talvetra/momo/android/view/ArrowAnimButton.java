/*
 * Draws a round button from four drawables: a circular background, two star-shaped back arrows and
 * a top arrow, painted in that order. The size comes only from viewWidth and viewHeight, not from
 * the parent's measure spec. onMeasure insets the background by padding, then centres the top
 * arrow and back arrows and clips them to the background's radius. Styled attributes are read
 * first from the style named by arrowStyle, then from the view's own attributes, so the view's own
 * values win. Running animators are cancelled when the view is detached or hidden, and the cancel
 * listeners move the drawables back to their start offsets to the left.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.easteregg.DrawableWrapper;

/**
 * 箭头按钮
 */
public class ArrowAnimButton extends View {

	/** 外部大箭头动画时长 */
	private int topArrowAnimDuration = 800;
	/** 内部带圆形clip路径的两个空心小箭头动画时长 */
	private int insideAnimDuration = 500;
	/** 内部带圆形clip路径的两个空心小箭头 启动时间差 */
	private int secondArrowAnimStartDelay = 200;

	/** 内部两个空心小箭头循环次数 */
	private int backArrowAnimRepeatCount = ObjectAnimator.INFINITE;
	/** 内部两个空心小箭头过渡效果 */
	private Interpolator backInterpolator;
	/** 内部两个空心小箭头 循环一次动画时长 */
	private int backArrowAnimDuration = 1000;
	/** 整个View宽度 */
	private int viewWidth = 90;
	/** 整个View高度 */
	private int viewHeight = 90;
	/** 顶部大箭头 宽度 */
	private int topArrowWidth = 0;
	/** 顶部大箭头 高度 */
	private int topArrowHeight = 0;
	/** 内部两个空心小箭头 宽度 */
	private int backArrowWidth = 0;
	/** 内部两个空心小箭头 高度 */
	private int backArrowHeight = 0;
	/** 顶部大箭头 margin left */
	private int topArrowMarginLeft = 0;
	/** 顶部大箭头 margin top */
	private int topArrowMarginTop = 0;
	/** 大箭头 平移 动画时长 */
	private int translateAnimDuration = 500;
	/** 大箭头 平移 动画 起始offset */
	private int translateAnimFromX;
	/** 是否完成了全部布局 */
	private boolean layoutDone = false;
	/** 渐变动画初始颜色 */
	private int fromColor = Color.WHITE;
	/** 渐变动画结束颜色 */
	private int toColor = Color.BLUE;
	/** 渐变动画时长 */
	private int colorAnimDuration = 500;
	/** 动画是否已开始 */
	private boolean animationStarted = false;

	private AnimatorSet animatorSet;
	private ObjectAnimator translateAnimator;
	private ObjectAnimator topArrowAnimator;
	private ObjectAnimator secondArrowAnimator;

	private Interpolator topInterpolator;

	private ArrowBackgroundDrawable backgroundDrawable;

	private Drawable topArrowDrawable;

	private AbstractArrowDrawable backArrowFirst;
	private AbstractArrowDrawable backArrowSecond;

	public ArrowAnimButton(Context context) {
		this(context, null);
	}

	public ArrowAnimButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArrowAnimButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawables(context, attrs, defStyle, 0);
	}

	/**
	 * Centres the top arrow in the viewWidth by viewHeight box, then shifts it by the margins. For
	 * example, view width 90, arrow width 30 and left margin 4 give cx 45, l 30 and horizontal
	 * bounds 34 to 64. Until an animation has started, the arrow is moved left by its width plus
	 * half the view width (-30 - 45 = -75), so it sits outside the visible area. In the layout
	 * editor the offset is reset to 0 so the arrow shows in place.
	 */
	private void layoutTopArrow() {
		int cx = viewWidth / 2;
		int cy = viewHeight / 2;
		int l = cx - topArrowWidth / 2;
		int t = cy - topArrowHeight / 2;
		topArrowDrawable.setBounds(l + topArrowMarginLeft, t + topArrowMarginTop, l + topArrowWidth + topArrowMarginLeft, t + topArrowHeight
				+ topArrowMarginTop);
		// Reads the background bounds, so onMeasure must set them before this method runs, or the
		// clip radius is taken from stale bounds.
		Rect r = backgroundDrawable.getBounds();
		int radius = Math.max(r.width(), r.height()) / 2;
		if (topArrowDrawable instanceof AbstractArrowDrawable) {
			AbstractArrowDrawable aa = (AbstractArrowDrawable) topArrowDrawable;
			aa.setClipRadius(radius);
			if (!animationStarted) {
				aa.setOffsetX(-topArrowWidth - viewWidth / 2);
			}

			if (isInEditMode()) {
				aa.setOffsetX(0);
			}

		} else if (topArrowDrawable instanceof DrawableWrapper) {
			DrawableWrapper dw = (DrawableWrapper) topArrowDrawable;
			if (!animationStarted) {
				// The wrapper takes a float, so half an odd view width keeps its .5 here, while
				// the int branch above truncates it.
				dw.translateX(-topArrowWidth - viewWidth / 2f);
			}
			if (isInEditMode()) {
				dw.translateX(0);
			}
		}

	}

	/**
	 * Registers this view as the callback of each drawable so that invalidateDrawable repaints it.
	 * It then applies the arrowStyle attributes first and the inline attributes second, so inline
	 * values overwrite style values set through the same setters.
	 */
	private void initDrawables(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		Theme theme = context.getTheme();

		backgroundDrawable = new ArrowBackgroundDrawable(theme, attrs, defStyle, defStyleRes);
		backgroundDrawable.setCallback(this);

		topArrowDrawable = new StrokeArrowDrawable();
		topArrowDrawable.setCallback(this);

		backArrowFirst = new StarShapeDrawable(theme, attrs, defStyle, defStyleRes);
		backArrowSecond = new StarShapeDrawable(theme, attrs, defStyle, defStyleRes);

		backArrowFirst.setCallback(this);
		backArrowSecond.setCallback(this);

		TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.ArrowAnimButton, defStyle, defStyleRes);

		TypedArray taDrawable = null;

		// Returns -1 when no arrowStyle is given; taDrawable then stays null and
		// applyStyledAttributes ignores it.
		int defStyleRef = ta.getResourceId(R.styleable.ArrowAnimButton_arrowStyle, -1);

		if (defStyleRef != -1) {
			taDrawable = theme.obtainStyledAttributes(defStyleRef, R.styleable.ArrowAnimButton);
		}

		applyStyledAttributes(taDrawable);

		applyStyledAttributes(ta);
	}

	/**
	 * Visits only the attributes actually present in the array (getIndexCount), so absent ones
	 * keep their field defaults. Ignores a null array. Recycles the array at the end, so each
	 * array can be passed in only once.
	 */
	private void applyStyledAttributes(TypedArray a) {
		if (a != null) {

			int count = a.getIndexCount();

			for (int i = 0; i < count; ++i) {
				int attr = a.getIndex(i);
				switch (attr) {
					case R.styleable.ArrowAnimButton_backArrowAnimDuration:
						setBackArrowAnimDuration(a.getInt(attr, backArrowAnimDuration));
						break;
					case R.styleable.ArrowAnimButton_backArrowAnimRepeatCount:
						setBackArrowAnimRepeatCount(a.getInt(attr, backArrowAnimRepeatCount));
						break;
					case R.styleable.ArrowAnimButton_backArrowColor:
						setBackArrowColor(a.getColor(attr, Color.WHITE));
						break;
					case R.styleable.ArrowAnimButton_backArrowGap:
						setBackArrowGap(a.getDimensionPixelOffset(attr, 10));
						break;
					case R.styleable.ArrowAnimButton_backArrowHeight:
						setBackArrowHeight(a.getDimensionPixelOffset(attr, backArrowHeight));
						break;
					case R.styleable.ArrowAnimButton_backArrowInsidePointX:
						setBackArrowInsidePointX(a.getDimensionPixelOffset(attr, 10));
						break;
					case R.styleable.ArrowAnimButton_backArrowWidth:
						setBackArrowWidth(a.getDimensionPixelOffset(attr, backArrowWidth));
						break;
					case R.styleable.ArrowAnimButton_viewHeight:
						setViewHeight(a.getDimensionPixelOffset(attr, viewHeight));
						break;
					case R.styleable.ArrowAnimButton_secondArrowAnimStartDelay:
						setSecondArrowAnimStartDelay(a.getInt(attr, secondArrowAnimStartDelay));
						break;
					case R.styleable.ArrowAnimButton_topArrowAnimDuration:
						setTopArrowAnimDuration(a.getInt(attr, topArrowAnimDuration));
						break;
					// The colour is applied only while the top arrow is an AbstractArrowDrawable.
					// Once setTopArrowImageDrawable has swapped in a wrapper, this attribute is
					// ignored.
					case R.styleable.ArrowAnimButton_topArrowColor: {
						int color = a.getColor(attr, Color.WHITE);
						if (topArrowDrawable instanceof AbstractArrowDrawable) {
							AbstractArrowDrawable aa = (AbstractArrowDrawable) topArrowDrawable;
							aa.setColor(color);
						}
						break;
					}
					case R.styleable.ArrowAnimButton_topArrowDrawable:
						// A resource id of 0 means none was given. A valid id replaces the top
						// arrow with a wrapper, so attributes handled after this point that need
						// the stroke arrow no longer affect it.
						int resId = a.getResourceId(attr, 0);
						if (resId > 0) {
							setTopArrowImageDrawable(getResources().getDrawable(resId, null));
						}
						break;
					case R.styleable.ArrowAnimButton_topArrowHeight:
						setTopArrowHeight(a.getDimensionPixelOffset(attr, topArrowHeight));
						break;
					// Like the colour, this takes effect only when the current top arrow is an
					// AbstractArrowDrawable.
					case R.styleable.ArrowAnimButton_topArrowInsideheight: {
						int topInsideHeight = a.getDimensionPixelOffset(attr, 2);
						if (topArrowDrawable instanceof AbstractArrowDrawable) {
							AbstractArrowDrawable aa = (AbstractArrowDrawable) topArrowDrawable;
							aa.setArrowHeight(topInsideHeight);
						}
						break;
					}
					case R.styleable.ArrowAnimButton_topArrowMarginLeft:
						setTopArrowMarginLeft(a.getDimensionPixelOffset(attr, topArrowMarginLeft));
						break;
					case R.styleable.ArrowAnimButton_topArrowMarginTop:
						setTopArrowMarginTop(a.getDimensionPixelOffset(attr, topArrowMarginTop));
						break;
					case R.styleable.ArrowAnimButton_topArrowStrokeWidth:
						int width = a.getDimensionPixelOffset(attr, 2);
						// the top arrow may already have been replaced by an image drawable
						if (topArrowDrawable instanceof StrokeArrowDrawable) {
							((StrokeArrowDrawable)topArrowDrawable).setStrokeWidth(width);
						}
						break;
					case R.styleable.ArrowAnimButton_topArrowWidth:
						setTopArrowWidth(a.getDimensionPixelOffset(attr, topArrowWidth));
						break;
					case R.styleable.ArrowAnimButton_viewWidth:
						setViewWidth(a.getDimensionPixelOffset(attr, viewWidth));
						break;
					default:
						break;
				}
			}

			a.recycle();
		}
	}

	/**
	 * Gives both back arrows the same centred bounds; for example, view 90 and arrow width 40 give
	 * l 25 and right 65. It always rewrites their offsets to start positions left of the view, so
	 * calling it again moves any arrow that has already been shifted.
	 */
	private void layoutBackArrows() {

		int cx = viewWidth / 2;
		int cy = viewHeight / 2;
		int l = cx - backArrowWidth / 2;
		int t = cy - backArrowHeight / 2;
		backArrowFirst.setBounds(l, t, backArrowWidth + l, backArrowHeight + t);
		backArrowSecond.setBounds(l, t, backArrowWidth + l, backArrowHeight + t);

		Rect r = backgroundDrawable.getBounds();
		int radius = Math.max(r.width(), r.height()) / 2;

		backArrowFirst.setClipRadius(radius);
		backArrowSecond.setClipRadius(radius);

		backArrowFirst.setOffsetX(-viewWidth);
		backArrowSecond.setOffsetX(-viewHeight);
	}

	/**
	 * Cancels only a set that is running. Cancelling fires onAnimationCancel on any listener
	 * attached to the set.
	 */
	private void cancelAnimatorSet() {
		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.cancel();
		}
	}

	/**
	 * Each animator is checked for null separately, because any of them may not have been created
	 * yet.
	 */
	private void cancelAnimators() {

		if (translateAnimator != null && translateAnimator.isRunning()) {
			translateAnimator.cancel();
		}

		if (topArrowAnimator != null && topArrowAnimator.isRunning()) {
			topArrowAnimator.cancel();
		}

		if (secondArrowAnimator != null && secondArrowAnimator.isRunning()) {
			secondArrowAnimator.cancel();
		}

	}

	/**
	 * On cancel, moves the top arrow back to the same starting offset that layoutTopArrow uses,
	 * with the int or float arithmetic that matches its drawable type.
	 */
	private final AnimatorListener topArrowCancelListener = new AnimatorListenerAdapter() {
		public void onAnimationCancel(Animator animation) {
			if (topArrowDrawable instanceof AbstractArrowDrawable) {
				AbstractArrowDrawable aa = (AbstractArrowDrawable) topArrowDrawable;
				aa.setOffsetX(-topArrowWidth - viewWidth / 2);
			} else if (topArrowDrawable instanceof DrawableWrapper) {
				DrawableWrapper dw = (DrawableWrapper) topArrowDrawable;
				dw.translateX(-topArrowWidth - viewWidth / 2f);
			}
		}
	};

	/**
	 * Treats a normal end and a cancel the same way: both put the back arrows back at their start
	 * offset.
	 */
	private final AnimatorListener resetListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationCancel(Animator animation) {
			resetBackArrows();
		};

		@Override
		public void onAnimationEnd(Animator animation) {
			resetBackArrows();
		};
	};

	/**
	 * Moves both arrows left by the view width and redraws, because changing an offset alone does
	 * not trigger a redraw here.
	 */
	private void resetBackArrows() {

		backArrowFirst.setOffsetX(-viewWidth);
		backArrowSecond.setOffsetX(-viewWidth);

		invalidate();
	}

	public int getBackArrowAnimDuration() {
		return backArrowAnimDuration;
	}

	public int getBackArrowAnimRepeatCount() {
		return backArrowAnimRepeatCount;
	}

	public int getBackArrowHeight() {
		return backArrowHeight;
	}

	public int getBackArrowWidth() {
		return backArrowWidth;
	}

	public int getColorAnimDuration() {
		return colorAnimDuration;
	}

	public int getFromColor() {
		return fromColor;
	}

	public int getInsideAnimDuration() {
		return insideAnimDuration;
	}

	public int getSecondArrowAnimStartDelay() {
		return secondArrowAnimStartDelay;
	}

	public int getToColor() {
		return toColor;
	}

	public int getTopArrowAnimDuration() {
		return topArrowAnimDuration;
	}

	public int getTopArrowHeight() {
		return topArrowHeight;
	}

	public int getTopArrowWidth() {
		return topArrowWidth;
	}

	public int getTranslateAnimDuration() {
		return translateAnimDuration;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	/**
	 * The four drawables are not the View's own background, so the base class would not know to
	 * redraw for them. Any of them invalidates the whole view, and other drawables go to the
	 * default handling.
	 */
	@Override
	public void invalidateDrawable(Drawable drawable) {
		if (drawable == backgroundDrawable || drawable == topArrowDrawable
				|| drawable == backArrowFirst || drawable == backArrowSecond) {
			invalidate();
		} else {
			super.invalidateDrawable(drawable);
		}
	}

	/**
	 * Stops the individual animators and the set so they do not keep changing drawables of a view
	 * that is no longer attached.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelAnimators();
		cancelAnimatorSet();
	}

	/**
	 * The draw order sets the layering: the background at the bottom, the two back arrows, then
	 * the top arrow above everything.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundDrawable != null) {
			backgroundDrawable.draw(canvas);
		}

		if (backArrowFirst != null) {
			backArrowFirst.draw(canvas);
		}

		if (backArrowSecond != null) {
			backArrowSecond.draw(canvas);
		}

		if (topArrowDrawable != null) {
			topArrowDrawable.draw(canvas);
		}
	}

	/**
	 * Ignores the measure specs. The background is inset by padding; for example, 90x90 with
	 * padding 5 gives bounds (5,5,85,85) and a clip radius of 40.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(viewWidth, viewHeight);
		Rect bounds = new Rect(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight
				- getPaddingBottom());
		// once laid out, unchanged bounds need no new layout
		if (layoutDone && backgroundDrawable.getBounds().equals(bounds)) {
			return;
		}
		backgroundDrawable.setBounds(bounds);
		layoutTopArrow();
		layoutBackArrows();
		layoutDone = true;
	}

	public void setBackArrowAnimDuration(int animDuration) {
		backArrowAnimDuration = animDuration;
	}

	public void setBackArrowAnimRepeatCount(int animRepeatCount) {
		this.backArrowAnimRepeatCount = animRepeatCount;
	}

	public void setBackArrowColor(int color) {
		backArrowFirst.setColor(color);
		backArrowSecond.setColor(color);
	}

	public void setBackArrowGap(int backArrowGap) {
		backArrowFirst.setArrowWidth(backArrowGap);
		backArrowSecond.setArrowWidth(backArrowGap);
	}

	/**
	 * Before the first layout, only the field is stored, and onMeasure lays the arrows out later.
	 * After that, the arrows are laid out again at once, which also resets their offsets.
	 */
	public void setBackArrowHeight(int height) {
		backArrowHeight = height;
		if (layoutDone) {
			layoutBackArrows();
		}
	}

	public void setBackArrowInsidePointX(int backArrowInsidePointX) {
		backArrowFirst.setArrowHeight(backArrowInsidePointX);
		backArrowSecond.setArrowHeight(backArrowInsidePointX);
	}

	public void setBackArrowWidth(int width) {
		backArrowWidth = width;
		if (layoutDone) {
			layoutBackArrows();
		}
	}

	public void setBackInterpolator(Interpolator interpolator) {
		backInterpolator = interpolator;
	}

	public void setColorAnimDuration(int colorAnimDuration) {
		this.colorAnimDuration = colorAnimDuration;
	}

	public void setFromColor(int fromColor) {
		this.fromColor = fromColor;
	}

	public void setInsideAnimDuration(int insideAnimDuration) {
		this.insideAnimDuration = insideAnimDuration;
	}

	public void setSecondArrowAnimStartDelay(int secondArrowAnimStartDelay) {
		this.secondArrowAnimStartDelay = secondArrowAnimStartDelay;
	}

	public void setToColor(int toColor) {
		this.toColor = toColor;
	}

	public void setTopArrowAnimDuration(int topArrowAnimDuration) {
		this.topArrowAnimDuration = topArrowAnimDuration;
	}

	public void setTopArrowHeight(int topArrowHeight) {
		this.topArrowHeight = topArrowHeight;
		if (layoutDone) {
			layoutTopArrow();
		}
	}

	/**
	 * Wraps the given drawable so it can be moved with translateX. If layout has already happened,
	 * the new wrapper gets its bounds and start offset right away.
	 */
	public void setTopArrowImageDrawable(Drawable drawable) {
		DrawableWrapper dw = new DrawableWrapper();
		dw.setDrawable(drawable);
		topArrowDrawable = dw;
		if (layoutDone) {
			layoutTopArrow();
		}
	}

	/**
	 * Only stores the value; it takes effect the next time layoutTopArrow runs, which happens on a
	 * size change or in onMeasure.
	 */
	public void setTopArrowMarginLeft(int topArrowMarginLeft) {
		this.topArrowMarginLeft = topArrowMarginLeft;
	}

	public void setTopArrowMarginTop(int topArrowMarginTop) {
		this.topArrowMarginTop = topArrowMarginTop;
	}

	public void setTopArrowWidth(int topArrowWidth) {
		this.topArrowWidth = topArrowWidth;
		if (layoutDone) {
			layoutTopArrow();
		}
	}

	public void setTopInterpolator(Interpolator interpolator) {
		topInterpolator = interpolator;
	}

	public void setTranslateAnimDuration(int translateAnimDuration) {
		this.translateAnimDuration = translateAnimDuration;
	}

	public void setTranslateAnimfromX(int translateAnimfromX) {
		this.translateAnimFromX = translateAnimfromX;
	}

	/**
	 * Only stores the value; it takes effect at the next onMeasure.
	 */
	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	/**
	 * Hiding the view cancels everything and clears animationStarted, so the next layoutTopArrow
	 * places the top arrow off to the left again.
	 */
	@Override
	public void setVisibility(int visibility) {

		if (visibility != View.VISIBLE) {
			cancelAnimatorSet();
			cancelAnimators();
			animationStarted = false;
		}
		super.setVisibility(visibility);
	}
}
