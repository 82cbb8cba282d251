/*
 * Shows one of two images, a normal one or a liked one, fitted and centred in the padded area, and
 * plays a layered animation when it switches to liked. In that animation the normal image shrinks
 * away, the inside drawable grows and changes colour, a ring animation runs, and the liked image
 * scales back in. Setters and XML attributes fill fields that each measure pass turns into bounds.
 * The animator set is built lazily from those fields and reused until a duration or the timing
 * mode changes. Update listeners write animated values into drawScale and the inside drawable,
 * which onDraw reads. A setLiked call made before the first measure is only recorded, and
 * onMeasure applies it.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.talvetra.momo.android.R;

/**
 * 点赞的时候，酷炫的动画
 */
public class LikeAnimButton extends View {
	
	/**
	 * These two flags gate drawing in onDraw; playLikeAnimation sets both true, while setLiked
	 * without animation and setLikeWhenMeasure set both false.
	 */
	private boolean insideVisible = false;// 阴影是否显示
	private boolean ringVisible = false;// 外环是否显示
	private boolean liked = false;// 是否被点赞
	/**
	 * Set when setLiked arrives before the first measure, and cleared once the state is applied.
	 */
	private boolean pendingLike = false;
	/**
	 * Inset added on every side, on top of the view padding, when contentBounds is computed.
	 */
	private int drawablePadding = 20;// Drawable的padding值
	private float minInsideRadiu = 1;// 阴影圆最小半径
	private float maxInsideRadiu = 10;// 阴影圆最大半径
	/**
	 * When true, the end of the hide animator toggles currentDrawable between normal and liked;
	 * playLikeAnimation sets it and nothing shown clears it.
	 */
	private boolean swapOnEnd;
	
	/**
	 * Scale applied around the centre of normalBounds when the current image is drawn; the hide
	 * animator drives it from 1 to 0 and fadeIn from 0 to 1.
	 */
	private float drawScale = 1.0f;
	/** 外环 */
	private RingDrawable ringDrawable;
	/** 阴影渐变 */
	private ArrowBackgroundDrawable insideDrawable;
	/** 点赞之后的drawable */
	private Drawable likedDrawable;
	/** 正常状态的Drawable */
	private Drawable normalDrawable;
	/** 外环初始颜色 */
	private int ringStartColor = Color.GREEN;
	/** 外环最终颜色 */
	private int ringEndColor = Color.BLUE;
	/** 外环的padding值 */
	private int ringPadding = 0;
	/** 显示Drawable的闭合矩形 */
	private Rect contentBounds;
	/** 正常Drawable的闭合矩形 */
	private Rect normalBounds;
	/** 点赞之后Drawable的闭合矩形 */
	private Rect likedBounds;
	/** 外环的闭合矩形 */
	private Rect ringBounds;
	/** 阴影初始半径 */
	private float ringInitRadius;
	/** 阴影最大半径 */
	private float ringMaxRadius;
	/** 控制阴影从内到外，是否与圆的缩放同时进行 */
	private boolean doRingAnimSameTime = false;
	/** 默认点赞动画执行时，正常的图片隐藏时间 */
	private int hideDuration = 68 * 2;
	/** 外环缩放所需时间 */
	private int ringZoomDuration = 100;
	/** 外环内部阴影缩放颜色渐变所需时间 */
	private int ringInsideDuration = 75 * 2;
	/** 外环外部颜色渐变所需时间 */
	private int ringAlphaDuration = 68 * 2;
	/** 点赞之后的图片弹一弹所需时间 */
	private int fadeInDuration = 250 * 2;
	/**
	 * Cached like animation, rebuilt by buildLikeAnimator only when it is null or needsRebuild is
	 * set.
	 */
	private Animator animatorSet;
	/**
	 * Set by the duration setters and by a change of timing mode, and cleared after a rebuild.
	 */
	private boolean needsRebuild = false;
	/**
	 * Built once by buildHideAnimation and reused for every later hide.
	 */
	private Animation hideAnimation;
	/**
	 * The image onDraw paints; null draws nothing and makes scaleListener ignore updates.
	 */
	private Drawable currentDrawable;
	/**
	 * False until the first onMeasure; until then bounds are not computed and setLiked is
	 * deferred.
	 */
	private boolean measured = false;
	
	/**
	 * Shared by the hide and fadeIn animators, so both write into the same drawScale.
	 */
	private AnimatorUpdateListener scaleListener = new AnimatorUpdateListener() {
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (currentDrawable == null) {
				return;
			}
			float val = (Float) animation.getAnimatedValue();
			drawScale = val;
			invalidate();
		}
	};
	
	/**
	 * Feeds each radius value from ringZoom into the inside drawable.
	 */
	private AnimatorUpdateListener ringListener = new AnimatorUpdateListener() {
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			
			if (insideDrawable == null) {
				return;
			}
			float val = (Float) animation.getAnimatedValue();
			insideDrawable.setRadius(val);
			invalidate();
		}
	};
	
	/**
	 * Feeds the integer alpha from outterColor into the inside drawable.
	 */
	private AnimatorUpdateListener alphaListener = new AnimatorUpdateListener() {
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			
			if (insideDrawable == null) {
				return;
			}
			int alpha = (Integer) animation.getAnimatedValue();
			insideDrawable.setAlpha(alpha);
			invalidate();
		}
	};
	
	public LikeAnimButton(Context context) {
		this(context, null);
	}
	
	public LikeAnimButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The default style resource is always 0 here.
	 */
	public LikeAnimButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle, 0);
	}
	
	/**
	 * Compute the bounds of the drawable fitted centered inside the given rect, keeping its aspect ratio.
	 * 
	 * @return the fitted bounds
	 */
	private Rect computeFittedBounds(Rect rect, Drawable drawable) {
		// The result starts as a copy of rect, so a null drawable, or one without a positive
		// intrinsic size, gets the whole rect.
		Rect bounds = new Rect(rect);
		if (drawable != null) {
			int dwidth = drawable.getIntrinsicWidth();
			int dheight = drawable.getIntrinsicHeight();
			int vwidth = rect.width();
			int vheight = rect.height();
			
			if (dwidth > 0 && dheight > 0) {
				int inset;
				// Worked example with a 100x100 rect and a 200x100 drawable: vratio = 100*100/200
				// = 50, inset = 50, halved to 25, so a vertical inset gives 100x50.
				if (dwidth > dheight) {
					// Image is more landscape -> Inset vertically
					float vratio = (float) (vwidth * dheight) / (float) dwidth;
					inset = (int) (vheight - vratio);
				} else {
					// Image is more portrait -> Inset horizontally
					float vratio = (float) (vheight * dwidth) / (float) dheight;
					inset = -(int) (vwidth - vratio);
				}
				// Halving splits the inset between both sides, and the arithmetic shift keeps the
				// sign that picks the axis.
				inset >>= 1;
				if (inset > 0) {
					bounds.inset(0, inset);
				} else {
					bounds.inset(-inset, 0);
				}
			}
		}
		return bounds;
	}
	
	/**
	 * Stylables init.
	 * 
	 * @param context context
	 * @param attrs attrs
	 * @param defStyle defStyle
	 */
	@SuppressWarnings("deprecation")
	private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		likedBounds = new Rect();
		normalBounds = new Rect();
		contentBounds = new Rect();
		
		// With a null context the theme is null and no attributes are read, but the two drawables
		// are still created.
		Theme theme = context == null ? null : context.getTheme();
		ringBounds = new Rect();
		insideDrawable = new ArrowBackgroundDrawable(theme, attrs, defStyle, defStyleRes);
		// The callback routes the drawables' invalidations to invalidateDrawable below.
		insideDrawable.setCallback(this);
		ringDrawable = new RingDrawable(theme, attrs, defStyle, defStyleRes);
		ringDrawable.setCallback(this);
		if (theme != null && attrs != null) {
			TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.LikeAnimButton, defStyle, defStyleRes);
			
			TypedArray style = null;
			// lab_style may point to a style resource; its values are applied first and the direct
			// attributes in a are applied after them, so direct values win.
			int styleResId = a.getResourceId(R.styleable.LikeAnimButton_lab_style, -1);
			if (styleResId != -1) {
				style = theme.obtainStyledAttributes(styleResId, R.styleable.LikeAnimButton);
			}
			applyAttributes(style);
			applyAttributes(a);
		}
	}
	
	/**
	 * Walks only the attributes actually present and routes each one through its public setter;
	 * the array is recycled at the end, so each TypedArray must be passed in only once.
	 */
	private void applyAttributes(TypedArray a) {
		if (a == null) {
			return;
		}
		int N = a.getIndexCount();
		for (int i = 0; i < N; i++) {
			int index = a.getIndex(i);
			if (index == R.styleable.LikeAnimButton_lab_min_inside_radiu) {
				// Radius defaults are truncated to int because getDimensionPixelOffset takes an
				// int default.
				setMinInsideRadiu(a.getDimensionPixelOffset(index, (int) minInsideRadiu));
			} else if (index == R.styleable.LikeAnimButton_lab_max_inside_radiu) {
				setMaxInsideRadiu(a.getDimensionPixelOffset(index, (int) maxInsideRadiu));
			} else if (index == R.styleable.LikeAnimButton_lab_normal_drawable) {
				int drawableId = a.getResourceId(index, 0);
				// Resource id 0 is the "not set" default, so it is skipped.
				if (drawableId > 0) {
					setNormalDrawable(getResources().getDrawable(drawableId));
				}
			} else if (index == R.styleable.LikeAnimButton_lab_liked_drawable) {
				int drawableId = a.getResourceId(index, 0);
				if (drawableId > 0) {
					setLikedDrawable(getResources().getDrawable(drawableId));
				}
			} else if (index == R.styleable.LikeAnimButton_lab_drawable_padding) {
				setLikeDrawablePadding(a.getDimensionPixelOffset(index, drawablePadding));
			} else if (index == R.styleable.LikeAnimButton_lab_ring_start_color) {
				setRingStartColor(a.getColor(index, ringStartColor));
			} else if (index == R.styleable.LikeAnimButton_lab_ring_end_color) {
				setRingEndColor(a.getColor(index, ringEndColor));
			} else if (index == R.styleable.LikeAnimButton_lab_ring_drawable_padding) {
				setRingPadding(a.getDimensionPixelOffset(index, ringPadding));
			} else if (index == R.styleable.LikeAnimButton_lab_ring_init_radiu) {
				setRingInitRadius(a.getDimensionPixelOffset(index, (int) ringInitRadius));
			} else if (index == R.styleable.LikeAnimButton_lab_ring_max_radiu) {
				setRingMaxRadius(a.getDimensionPixelOffset(index, (int) ringMaxRadius));
			} else if (index == R.styleable.LikeAnimButton_lab_do_ring_anim_same_time) {
				setDoRingAnimSameTime(a.getBoolean(index, doRingAnimSameTime));
			}
		}
		a.recycle();
	}
	
	/**
	 * Recomputes every bounds rect from the measured size; for example, w = h = 100 with no view
	 * padding and drawablePadding 20 gives contentBounds (20,20,80,80).
	 */
	private void updateLayout() {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		
		int pleft = getPaddingLeft();
		int ptop = getPaddingTop();
		int pright = getPaddingRight();
		int pbotton = getPaddingBottom();
		contentBounds.set(pleft + drawablePadding, ptop + drawablePadding, w - pright - drawablePadding, h - pbotton
				- drawablePadding);
		// The ring rect ignores view padding and uses only ringPadding.
		ringBounds.set(ringPadding, ringPadding, w - ringPadding, h - ringPadding);
		// A negative ringMaxRadius means "derive it": half the smaller side, so a 100x80 ring rect
		// gives 40; once set, the value stays on later layouts.
		if (ringMaxRadius < 0) {
			ringMaxRadius = Math.min(ringBounds.width(), ringBounds.height()) >> 1;
		}
		updateNormalBounds();
		updateLikedBounds();
		if (insideDrawable != null) {
			insideDrawable.setBounds(ringBounds);
		}
		if (ringDrawable != null) {
			// The ring drawable always covers the whole view.
			ringDrawable.setBounds(0, 0, w, h);
		}
		
	}
	
	private void updateNormalBounds() {
		normalBounds = computeFittedBounds(contentBounds, normalDrawable);
		if (normalDrawable != null) {
			normalDrawable.setBounds(normalBounds);
		}
	}
	
	private void updateLikedBounds() {
		likedBounds = computeFittedBounds(contentBounds, likedDrawable);
		if (likedDrawable != null) {
			likedDrawable.setBounds(likedBounds);
		}
	}
	
	/**
	 * Puts the inside drawable back to its starting radius, inner radius and colour before each
	 * play.
	 */
	private void resetInsideDrawable() {
		if (insideDrawable != null) {
			insideDrawable.setBounds(ringBounds);
			insideDrawable.setInsideRadius(minInsideRadiu);
			insideDrawable.setRadius(ringInitRadius);
			insideDrawable.setColor(ringStartColor);
		}
	}
	
	private void resetRingDrawable() {
		if (ringDrawable != null) {
			ringDrawable.reset();
		}
	}
	
	/**
	 * Radii, colours and durations are read into the animators here, at build time. Only a rebuild
	 * picks up later changes, except in the same-time listener, which reads the radius fields on
	 * each frame.
	 */
	private void buildLikeAnimator() {
		if (animatorSet != null && !needsRebuild) {
			return;
		}
		AnimatorSet set = new AnimatorSet();
		CurveInterpolator curve;
		// The timing mode chooses the curve parameters given to fadeIn.
		if (doRingAnimSameTime) {
			curve = new CurveInterpolator(1d, 0.5d, -8f);
		} else {
			curve = new CurveInterpolator(1d, 0.8d, -8f);
		}
		final LinearInterpolator linear = new LinearInterpolator();
		/** ========执行点赞动画的时候，正常图片的隐藏动画========== **/
		ValueAnimator hideAnim = ValueAnimator.ofFloat(1.0f, 0.0f);// 隐藏图片正常图片
		hideAnim.addUpdateListener(scaleListener);
		hideAnim.setDuration(hideDuration);
		// On a like this turns the normal image into the liked image just as it has shrunk to
		// nothing.
		hideAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (swapOnEnd) {
					currentDrawable = currentDrawable == normalDrawable ? likedDrawable : normalDrawable;
				}
			}
		});
		/** ======外环缩放动画ValueAnimator======== **/
		ValueAnimator ringZoom = ValueAnimator.ofFloat(ringInitRadius, ringMaxRadius);
		ringZoom.addUpdateListener(ringListener);
		ringZoom.setDuration(ringZoomDuration);
		ringZoom.setInterpolator(linear);
		/** =======阴影到外环的缩放动画ObjectAnimator======= **/
		ObjectAnimator ringInside = ObjectAnimator.ofFloat(insideDrawable, ArrowBackgroundDrawable.INSIDE_RADIUS_PROPERTY,
				minInsideRadiu, maxInsideRadiu);
		ringInside.setDuration(ringInsideDuration);
		ringInside.setInterpolator(linear);
		/** =======外环内部的颜色变化==========**/
		Animator innerColor = insideDrawable.animateColor(ringStartColor, ringEndColor)
				.setDuration((long) ringZoomDuration + ringInsideDuration).setInterpolator(linear).build();
		/** =======外环外部的颜色透明度变化=======**/
		ValueAnimator outterColor = ValueAnimator.ofInt(Color.alpha(ringEndColor), 0x00);
		outterColor.addUpdateListener(alphaListener);
		outterColor.setDuration(ringAlphaDuration);
		/** =======点赞图片的弹两弹动画～～～～～～～= **/
		ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
		fadeIn.addUpdateListener(scaleListener);
		fadeIn.setDuration(fadeInDuration);
		fadeIn.setInterpolator(curve);
		/** =======星星的动画～～～～～～～～～～==== **/
		Animator ringStarAnim = null;
		if (ringDrawable != null) {
			ringStarAnim = ringDrawable.createAnimator();
		}
		
		// In this mode the inner radius follows ringZoom's progress. For example, with init 10,
		// max 50 and a value of 30, percent is 0.5, so an inner range of 1 to 10 gives 5.5;
		// ringInside and hideAnim are left out.
		if (doRingAnimSameTime) {
			ringZoom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (insideDrawable == null) {
						return;
					}
					
					float val = (Float) animation.getAnimatedValue();
					float percent = (val - ringInitRadius) / (ringMaxRadius - ringInitRadius);
					float change = minInsideRadiu + percent * (maxInsideRadiu - minInsideRadiu);
					insideDrawable.setInsideRadius(change);
					invalidate();
				}
			});
			// With the defaults, the zoom lasts 300 ms while both colour animators last 150 ms.
			ringZoom.setDuration(2 * ringInsideDuration); // double
			innerColor.setDuration(ringInsideDuration);
			outterColor.setDuration(ringInsideDuration);
			fadeIn.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) {
				}
				
				@Override
				public void onAnimationStart(Animator animation) {
					// Switches to the liked image at the start, because hideAnim, and so its end
					// swap, is not part of this set.
					currentDrawable = likedDrawable;
				}
				
			});
			set.playTogether(ringZoom, ringStarAnim, innerColor, fadeIn);
		} else {
			// Default timeline: hide runs 0 to 136 ms; colour, zoom and fadeIn start at 136;
			// ringInside and the ring animation start when the zoom ends at 236; outterColor
			// starts when innerColor ends at 386.
			set.play(innerColor).after(hideAnim);
			set.play(ringZoom).after(hideAnim);
			set.play(ringInside).after(ringZoom);
			set.play(ringStarAnim).after(ringZoom);
			set.play(fadeIn).after(hideAnim);
		}
		// Used in both modes.
		set.play(outterColor).after(innerColor);
		animatorSet = set;
		needsRebuild = false;
	}
	
	/**
	 * A 200 ms scale-to-centre plus fade that leaves the view GONE; it is built only once.
	 */
	private void buildHideAnimation() {
		if (hideAnimation != null) {
			return;
		}
		
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(200);
		scaleAnim.setInterpolator(new LinearInterpolator());
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(200);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnim);
		set.addAnimation(alphaAnim);
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {
				// Shows the view first so the animation is visible even if the view was hidden.
				if (getVisibility() != View.VISIBLE) {
					setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
				if (doRingAnimSameTime) {
					// In same-time mode the image is set back to normal once hidden.
					currentDrawable = normalDrawable;
				}
				if (getVisibility() != View.GONE) {
					setVisibility(View.GONE);
				}
			}
		});
		hideAnimation = set;
	}
	
	/**
	 * onMeasure calls this only when liked is true; it shows the state directly, with no
	 * animation.
	 */
	private void setLikeWhenMeasure(boolean like) {
		if (!pendingLike) {
			return;
		}
		pendingLike = false;
		liked = like;
		currentDrawable = like ? likedDrawable : normalDrawable;
		insideVisible = false;
		ringVisible = false;
		invalidate();
	}
	
	/**
	 * 取消当前动画
	 */
	public void cancelAnimation() {
		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.end();
		}
	}
	
	/**
	 * Unlike setLikeDrawablePadding, this relays out right away using the last measured size.
	 */
	public void updatePadding(int padding) {
		drawablePadding = padding;
		updateLayout();
		
	}
	
	/**
	 * @param like
	 *            是否点赞
	 * @param doAnimation
	 *            是否执行动画
	 */
	public void setLiked(boolean like, boolean doAnimation) {
		boolean changed = this.liked != like;
		liked = like;
		if (!measured) {
			// 在 onMeasure 之前，不处理，放到 onMeasure 之后的pendingLike中
			pendingLike = true;
			return;
		}
		pendingLike = false;
		if (!changed) {
			return;
		}
		if (doAnimation && liked) {
			playLikeAnimation();
		} else {
			cancelAnimation();
			currentDrawable = like ? likedDrawable : normalDrawable;
			insideVisible = false;
			ringVisible = false;
			invalidate();
		}
	}
	
	public void startHideAnimation() {
		buildHideAnimation();
		if (hideAnimation != null) {
			startAnimation(hideAnimation);
		}
	}
	
	/**
	 * 开始动画
	 */
	public void playLikeAnimation() {
		swapOnEnd = true;
		cancelAnimation();
		buildLikeAnimator();
		// 初始化View的状态
		insideVisible = true;
		ringVisible = true;
		resetInsideDrawable();
		resetRingDrawable();
		drawScale = 1.0f;
		// animatorSet is non-null here because buildLikeAnimator has just run.
		animatorSet.start();
	}
	
	/**
	 * 获取点赞之后的Drawable
	 */
	public Drawable getLikedDrawable() {
		return likedDrawable;
	}
	
	public Drawable getNormalDrawable() {
		return normalDrawable;
	}
	
	public float getRingInitRadius() {
		return ringInitRadius;
	}
	
	public float getRingMaxRadius() {
		return ringMaxRadius;
	}
	
	@Override
	public void invalidateDrawable(Drawable drawable) {
		if (drawable != null
				&& (drawable == normalDrawable || drawable == likedDrawable || drawable == insideDrawable || drawable == ringDrawable)) {
			invalidate();
		} else {
			super.invalidateDrawable(drawable);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (insideVisible && insideDrawable != null) {
			insideDrawable.draw(canvas);
		}
		if (ringVisible && ringDrawable != null) {
			ringDrawable.draw(canvas);
		}
		if (currentDrawable != null) {
			canvas.save();
			canvas.scale(drawScale, drawScale, normalBounds.centerX(), normalBounds.centerY());
			currentDrawable.draw(canvas);
			canvas.restore();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateLayout();
		measured = true;
		if (liked) {
			setLikeWhenMeasure(liked);
		}
	}
	
	public void setDoRingAnimSameTime(boolean doRingAnimSameTime) {
		// Only an actual change requests a rebuild, and the OR keeps a rebuild that was already
		// requested.
		needsRebuild = needsRebuild || this.doRingAnimSameTime != doRingAnimSameTime;
		this.doRingAnimSameTime = doRingAnimSameTime;
	}
	
	public void setHideDuration(int hideDuration) {
		needsRebuild = true;
		this.hideDuration = hideDuration;
	}
	
	/**
	 * Only stored; it takes effect at the next updateLayout, that is the next measure.
	 */
	public void setLikeDrawablePadding(int drawablePadding) {
		this.drawablePadding = drawablePadding;
	}
	
	/**
	 * Becomes the shown image right away when liked; before the first measure its bounds are left
	 * to onMeasure.
	 */
	public void setLikedDrawable(Drawable drawable) {
		this.likedDrawable = drawable;
		if (liked) {
			currentDrawable = this.likedDrawable;
		}
		if (drawable != null) {
			drawable.setCallback(this);
		}
		if (!measured) {
			return;
		}
		updateLikedBounds();
	}
	
	/**
	 * Read at the next animator build and the next reset.
	 */
	public void setMaxInsideRadiu(float maxInsideRadiu) {
		this.maxInsideRadiu = maxInsideRadiu;
	}
	
	public void setMinInsideRadiu(float minInsideRadiu) {
		this.minInsideRadiu = minInsideRadiu;
	}
	
	/**
	 * Becomes the shown image right away when not liked; before the first measure its bounds are
	 * left to onMeasure.
	 */
	public void setNormalDrawable(Drawable drawable) {
		this.normalDrawable = drawable;
		if (!liked) {
			currentDrawable = this.normalDrawable;
		}
		if (drawable != null) {
			drawable.setCallback(this);
		}
		if (!measured) {
			return;
		}
		updateNormalBounds();
	}
	
	public void setRingAlphaDuration(int ringAlphaDuration) {
		needsRebuild = true;
		this.ringAlphaDuration = ringAlphaDuration;
	}
	
	public void setRingEndColor(int ringEndColor) {
		this.ringEndColor = ringEndColor;
	}
	
	/**
	 * Used by resetInsideDrawable on every play, but by ringZoom only at build time.
	 */
	public void setRingInitRadius(float ringInitRadius) {
		this.ringInitRadius = ringInitRadius;
	}
	
	public void setRingInsideDuration(int ringInsideDuration) {
		needsRebuild = true;
		this.ringInsideDuration = ringInsideDuration;
	}
	
	public void setRingMaxRadius(float ringMaxRadius) {
		this.ringMaxRadius = ringMaxRadius;
	}
	
	/**
	 * Recomputes only ringBounds; the inside drawable gets the new rect at the next play or
	 * layout.
	 */
	public void setRingPadding(int ringPadding) {
		this.ringPadding = ringPadding;
		if (!measured) {
			return;
		}
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		ringBounds.set(ringPadding, ringPadding, w - ringPadding, h - ringPadding);
		if (ringMaxRadius < 0) {
			ringMaxRadius = Math.min(ringBounds.width(), ringBounds.height()) >> 1;
		}
	}
	
	public void setRingStartColor(int ringStartColor) {
		// Pushed to the inside drawable at once, so the idle colour changes too.
		this.ringStartColor = ringStartColor;
		if (insideDrawable != null) {
			insideDrawable.setColor(ringStartColor);
		}
	}
	
	public void setRingZoomDuration(int ringZoomDuration) {
		needsRebuild = true;
		this.ringZoomDuration = ringZoomDuration;
	}
}
