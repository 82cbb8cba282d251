/*
 * Draws a round like button: a filled circle holding one of two icons, with a small count badge
 * near the top-right corner. onMeasure works out the circle's center and radius, sizes the icon
 * bounds and resets the badge rectangle. onDraw then paints the circle and icon through
 * iconMatrix, and the badge through textMatrix. Styled attributes reach the setters at
 * construction, with a referenced style applied first and inline attributes after it, so inline
 * values win. Animator update callbacks rewrite the two matrices and the showNormal, textReady and
 * fromAnimation flags, then invalidate, so each frame is drawn from that shared state.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.momo.R;

public class MomentLikeButton extends View {

	private RectF textRect;
	private Point center;
	private float radius;
	private int backgroundColor;
	private int drawableSize;
	private Drawable normalDrawable;
	private Drawable likedDrawable;
	private float rectBackgroundPadding;
	private int textBackgroundColor;
	private Paint circlePaint;
	private Xfermode mode;
	private TextPaint textPaint;
	private String text;
	private String displayText;
	private float textMinPadding;
	private float textSize;
	private Matrix iconMatrix;
	private Matrix textMatrix;
	private int textColor;
	private float textRectPaddingRight;
	private float textRectPaddingTop;
	private Animator pressAnimator;
	private Animator shrinkAnimator;
	private Animator bounceAnimator;
	private boolean textReady;
	private boolean showNormal = true;
	
    private boolean sizeReady = false;
    private boolean fromAnimation = false;
    
	public MomentLikeButton(Context context) {
		this(context, null);
	}

	public MomentLikeButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MomentLikeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs, defStyle, 0);
	}
	
	/**
	 * Returns a copy of bound, shrunk on one axis and centered, so the drawable keeps its
	 * intrinsic aspect ratio. For a 100x100 bound and a 200x100 drawable, amount = 100 -
	 * 100*100/200 = 50, halved to 25, and the top and bottom are inset 25, giving 100x50. For
	 * 100x200, amount = -50, halved to -25, and the left and right are inset 25, giving 50x100. A
	 * square drawable gets amount 0 and the bound unchanged.
	 */
	private Rect insetForDrawable(Rect bound, Drawable drawable) {
	    Rect target = new Rect(bound);
	    if (drawable != null) {
	        int dwidth = drawable.getIntrinsicWidth();
            int dheight = drawable.getIntrinsicHeight();
            int vwidth = bound.width();
            int vheight = bound.height();

            // Without a positive intrinsic width and height there is no ratio to keep, so the
            // whole square is used.
            if(dwidth <= 0 || dheight <=0)
                return target;
            int amount = 0;
            if (dwidth > dheight) {
                amount = (int)(vwidth - (float)(vwidth * dheight) / dwidth);
            } else {
                amount = -(int)(vheight - (float)(vheight * dwidth) / dheight);
            }
            // Halving splits the inset evenly between both sides. The sign then picks the axis:
            // positive insets vertically and negative insets horizontally.
            amount >>= 1;
            
            if (amount > 0) {
                target.inset(0, amount);
            } else {
                target.inset(-amount, 0);
            }
	    }
        return target;
	}
	
	/**
	 * Removes any pending dismissTask first, so it cannot start the bounce after detach, then
	 * stops each animator that is running.
	 */
	private void cancelAnimations() {
		removeCallbacks(dismissTask);
		if (pressAnimator != null && pressAnimator.isRunning()) {
			pressAnimator.cancel();
		}
		if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
			shrinkAnimator.cancel();
		}
		if (bounceAnimator != null && bounceAnimator.isRunning()) {
			bounceAnimator.cancel();
		}
	}

	/**
	 * When run it starts the bounce animation. cancelAnimations removes it from the view's queue.
	 */
	private final Runnable dismissTask = new Runnable() {
		
		@Override
		public void run() {
			startBounce();
		}
	};
	
	
	/**
	 * Grows textRect only, and never shrinks it. Growth goes leftward, keeping the right edge at
	 * width - textRectPaddingRight, and downward from textRectPaddingTop. With textSize 20 and
	 * textMinPadding 4, minheight is 28, so a 15-tall rect gets its bottom moved to
	 * textRectPaddingTop + 28. onMeasure resets the rect to its base size.
	 */
	private void expandTextRect(float w) {
		float minwidth = w + 2 * textMinPadding;
		float minheight = textSize + 2 * textMinPadding;
		
		int width = getMeasuredWidth();
		
		if (minwidth > textRect.width()) 
			textRect.set(width - minwidth - textRectPaddingRight, textRect.top, 
					width - textRectPaddingRight, textRect.bottom);
		
		if (minheight > textRect.height()) 
			textRect.set(textRect.left, textRectPaddingTop, 
					textRect.right, minheight + textRectPaddingTop);
	}

	/**
	 * Copies the pending text into displayText, unless it is empty. This lets a value stored by
	 * setText during a fill animation show up now. Clearing fromAnimation makes later setText
	 * calls update the display directly again.
	 */
	void onTextUpdate(ValueAnimator animator) {
		if (!TextUtils.isEmpty(text)) {
			displayText = text;
		}
		textReady = true;
		fromAnimation = false;
		float scale = (Float) animator.getAnimatedValue();
		textMatrix.setScale(scale, scale, textRect.centerX(), textRect.centerY());
		invalidate();
	}

	private void initFromAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		
		// Drawing happens in a software layer. Here the SRC transfer mode lets the transparent
		// passes in drawCountText replace the circle's pixels instead of blending over them.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		
		final Resources.Theme theme = context != null ? context.getTheme() : null;
		
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
		textRect = new RectF();
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		center = new Point();
		iconMatrix = new Matrix();
		textMatrix = new Matrix();

		if (theme != null && attrs != null) {
			final TypedArray a = theme.obtainStyledAttributes(attrs,
					R.styleable.MomentLikeButton, defStyle, defStyleRes);

			// fv_style may name a style resource. Its values are applied first, and the inline
			// attributes after, so the later setter calls override the earlier ones.
			final int n = a.getResourceId(R.styleable.MomentLikeButton_fv_style, -1);
			
			TypedArray ss = null;
			if (n != -1) {
				ss = theme.obtainStyledAttributes(n,  R.styleable.MomentLikeButton);
			}
			applyAttributes(ss);
			applyAttributes(a);
		}
	}

	/**
	 * Walks only the attribute indices actually present, using each field's current value as the
	 * default. A null array is ignored. The array is recycled at the end, so callers must not use
	 * it afterwards.
	 */
	private void applyAttributes(TypedArray a) {
		if (a != null) {
			final int length = a.getIndexCount();

			for (int i = 0; i < length; i++) {
				final int index = a.getIndex(i);

				switch (index) {
				case R.styleable.MomentLikeButton_fv_background_color:
					this.setBackgroundColor(a.getColor(index, backgroundColor));
					break;
				case R.styleable.MomentLikeButton_fv_drawable_size:
					this.setDrawableSize(a.getDimensionPixelSize(index, drawableSize));
					break;
				case R.styleable.MomentLikeButton_fv_liked_drawable:
					int likedResId = a.getResourceId(index, 0);
					// A resource id of 0 means no drawable, so the current one is kept.
					if (likedResId > 0) 
						this.setLikedDrawable(this.getResources().getDrawable(likedResId));
					break;
				case R.styleable.MomentLikeButton_fv_normal_drawable:
					int normalResId = a.getResourceId(index, 0);
					if (normalResId > 0) 
						this.setNormalDrawable(this.getResources().getDrawable(normalResId));
					break;
				case R.styleable.MomentLikeButton_fv_rect_background_padding:
					this.setRectBackgroundPadding(a.getDimensionPixelOffset(index, (int) rectBackgroundPadding));
					break;
				case R.styleable.MomentLikeButton_fv_text_background_color:
					this.setTextBackgroundColor(a.getColor(index, textBackgroundColor));
					break;
				case R.styleable.MomentLikeButton_fv_text_color:
					this.setTextColor(a.getColor(index, textColor));
					break;
				case R.styleable.MomentLikeButton_fv_text_min_padding:
					this.setTextMinPadding(a.getDimensionPixelOffset(index, (int) textMinPadding));
					break;
				case R.styleable.MomentLikeButton_fv_text_rect_padding_right:
					this.setTextRectPaddingRight(a.getDimensionPixelOffset(index, (int) textRectPaddingRight));
					break;
				case R.styleable.MomentLikeButton_fv_text_rect_padding_top:
					this.setTextRectPaddingTop(a.getDimensionPixelOffset(index, (int) textRectPaddingTop));
					break;
				case R.styleable.MomentLikeButton_fv_text_size:
					this.setTextSize(a.getDimensionPixelOffset(index, (int) textSize));
					break;
				default:
					break;
				}
			}
			a.recycle();
		}
	}

	/**
	 * Draws nothing until an animation update sets textReady, except in the layout editor, where
	 * sample text is drawn without the matrix. It measures the text, grows the rect, clears a
	 * transparent padded pill, fills the badge and centers the text in it.
	 */
	private void drawCountText(Canvas canvas) {
		if (!textReady && !this.isInEditMode()) return;
		
		if (isInEditMode()) {
			displayText = "1.1k";
		}
		
		canvas.save();
		
		if (!isInEditMode())
			canvas.setMatrix(textMatrix);
		
		textPaint.setXfermode(mode);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		final float w = textPaint.measureText(displayText);

		expandTextRect(w);
		
		float radius = textRect.width() + rectBackgroundPadding;
		// Enlarges the rect by the padding and draws it transparent with SRC mode. This clears the
		// pixels under it and leaves a gap ring between the badge and the circle.
		textRect.inset(-rectBackgroundPadding, -rectBackgroundPadding);
		circlePaint.setColor(Color.TRANSPARENT);
		canvas.drawRoundRect(textRect, radius, radius, circlePaint);
		
		// Undoes the outward inset before the fill, because textRect is kept and reused on every
		// frame.
		textRect.inset(rectBackgroundPadding, rectBackgroundPadding);
		
		circlePaint.setColor(textBackgroundColor);
		canvas.drawRoundRect(textRect, textRect.width(), textRect.width(), circlePaint);
		
		float x = textRect.left + (textRect.width() - w) / 2;
		
		final FontMetrics fm = textPaint.getFontMetrics();
		// Gives the offset from the rect's center to the baseline that centers the font box. With
		// top -20 and bottom 5, it is 12.5 - 5 = 7.5 below center.
		final float distance = (fm.bottom - fm.top) / 2 - fm.bottom;
		float y = textRect.centerY() + distance;

		canvas.drawText(displayText, x, y, textPaint);

		canvas.restore();
	}

	/**
	 * Sets fromAnimation, so setText only stores new text while the fill runs. displayText keeps
	 * its old value until onTextUpdate.
	 */
	void onFillUpdate(ValueAnimator animator) {

		textReady = true;
		final float scale = (Float) animator.getAnimatedValue();
		fromAnimation = true;
		textMatrix.setScale(scale, scale, textRect.centerX(), textRect.centerY());
		invalidate();
	}
	
    /**
     * Does nothing before the first measure. It then centers a drawableSize square in the measured
     * size, ignoring padding. With a 120x120 view and size 48, left = top = 36, giving the square
     * 36..84.
     */
    private void updateDrawableBounds() {
        if (!sizeReady) {
            return;
        }
        
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        
        int left = (w - drawableSize) >> 1;
        int top = (h - drawableSize) >> 1;
        
        Rect dest = new Rect(left, top, left + drawableSize, top + drawableSize);
        if (normalDrawable != null)
            normalDrawable.setBounds(insetForDrawable(dest, normalDrawable));
        if (likedDrawable != null)
            likedDrawable.setBounds(insetForDrawable(dest, likedDrawable));
    }
	
	void onIconScaleUpdate(ValueAnimator animator) {
		float scale = (Float) animator.getAnimatedValue();
		iconMatrix.setScale(scale, scale, center.x, center.y);
		invalidate();
	}

	/**
	 * Switches drawing to the liked icon. Nothing in this class sets showNormal back to true.
	 */
	void onLikeScaleUpdate(ValueAnimator animator) {
		showNormal = false;
		float scale = (Float) animator.getAnimatedValue();
		iconMatrix.setScale(scale, scale, center.x, center.y);
		invalidate();
	}
	
	private AnimatorUpdateListener iconScaleListener = new AnimatorUpdateListener() {
	      
        @Override
        public void onAnimationUpdate(ValueAnimator arg0) {
            onIconScaleUpdate(arg0);
        }
    };
    
    private AnimatorUpdateListener likeScaleListener = new AnimatorUpdateListener() {
        
        @Override
        public void onAnimationUpdate(ValueAnimator arg0) {
            onLikeScaleUpdate(arg0);
        }
    };
    
    private AnimatorUpdateListener fillListener = new AnimatorUpdateListener() {
        
        @Override
        public void onAnimationUpdate(ValueAnimator arg0) {
            onFillUpdate(arg0);
        }
    };
    
    private AnimatorUpdateListener textScaleListener = new AnimatorUpdateListener() {
        
        @Override
        public void onAnimationUpdate(ValueAnimator arg0) {
            onTextUpdate(arg0);
        }
    };
	
	/**
	 * Does nothing when no bounce animator is set.
	 */
	void startBounce() {
		if (bounceAnimator != null) {
			bounceAnimator.start();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelAnimations();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle and icon share iconMatrix. The badge is drawn after restore, so its own
		// matrix applies and its transparent pass cuts into the circle already drawn.
		Drawable drawable = showNormal ? normalDrawable : likedDrawable;
		
		canvas.save();
		if (!this.isInEditMode())
			canvas.setMatrix(iconMatrix);

		circlePaint.setXfermode(mode);
		circlePaint.setColor(backgroundColor);
		canvas.drawCircle(center.x, center.y, radius, circlePaint);

		if (drawable != null) {
			drawable.draw(canvas);
		}
		
		canvas.restore();

		drawCountText(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int w = getMeasuredWidth();
		final int h = getMeasuredHeight();

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int bottom = getPaddingBottom();

		// Centers within the padded area. With w=120, h=100, left padding 10 and the others 0,
		// center = (65, 50) and radius = min(110, 100) >> 1 = 50.
		center.set((w + left - right) >> 1, (h + top - bottom) >> 1);

		radius = Math.min(w - left - right, h - top - bottom) >> 1;
		
		// Must come before updateDrawableBounds, which returns early while sizeReady is false.
		sizeReady = true;
        updateDrawableBounds();
        
		// The badge starts one third of the width wide and half that tall, at the top-right, inset
		// by the paddings. With w=120 it is 39.6 by 19.8.
		float width = w * 0.33f;
		textRect.set(w - width - textRectPaddingRight, textRectPaddingTop, 
		        w - textRectPaddingRight, width * 0.5f + textRectPaddingTop);
		
		invalidate();
	}
	
	/**
	 * Only stores the circle's fill color. It neither sets the View background nor invalidates, so
	 * the change shows on the next draw.
	 */
	@Override
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}
	
	/**
	 * Recomputes the bounds immediately once measured. Before that, onMeasure does it.
	 */
	public void setDrawableSize(int drawableSize) {
		this.drawableSize = drawableSize;
		updateDrawableBounds();
	}

	/**
	 * Bounds are not set here. They come from the next updateDrawableBounds, run by onMeasure or
	 * setDrawableSize.
	 */
	public void setLikedDrawable(Drawable likedDrawable) {
		this.likedDrawable = likedDrawable;
	}

	public void setMode(Xfermode mode) {
		this.mode = mode;
	}

	public void setNormalDrawable(Drawable normalDrawable) {
		this.normalDrawable = normalDrawable;
	}

	public void setRectBackgroundPadding(float rectBackgroundPadding) {
		this.rectBackgroundPadding = rectBackgroundPadding;
	}

	/**
	 * Before measuring, or when no fill animation has stored a pending value, the text shows at
	 * once. During a fill, it is only stored for onTextUpdate to pick up. It redraws only once
	 * measured.
	 */
	public void setText(String text) {
		this.text = text;
		if (!sizeReady || !fromAnimation) {
		    displayText = text;
		    if (sizeReady) {
		        invalidate();
		    }
		}
	}

	public void setTextBackgroundColor(int textBackgroundColor) {
		this.textBackgroundColor = textBackgroundColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextMinPadding(float textMinPadding) {
		this.textMinPadding = textMinPadding;
	}

	public void setTextRectPaddingRight(float textRectPaddingRight) {
		this.textRectPaddingRight = textRectPaddingRight;
	}

	public void setTextRectPaddingTop(float textRectPaddingTop) {
		this.textRectPaddingTop = textRectPaddingTop;
	}

	/**
	 * Taken in pixels and applied to the paint on each draw.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
