/*
 * Draws a touch ripple: a filled circle around (centerX, centerY) whose radius animates from
 * minRadius to maxRadius, over an optional background wash, optionally clipped to a circular path.
 * A caller passes the target view to setTargetView, moves the centre with setCenterX and
 * setCenterY, calls startRipple on touch and fadeOut on release. fadeOut grows the radius and
 * fades the circle and background alpha together for 300 ms, then resets the shared state.
 * Animators are created lazily and reused. Each of startRipple and fadeOut first calls
 * cancelAnimations, so only one phase runs at a time.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.talvetra.momo.android.R;

import java.lang.ref.WeakReference;

/**
 * 实现圆形水波效果的Drawable
 */
public class CircleRippleDrawable extends Drawable {
	//目标View的大小
	protected  int width ;
	/**
	 * Measured size of the target view, captured once by setTargetView; clampPosition uses these
	 * as the range for centerX and centerY.
	 */
	protected  int height ;
	//圆心的位置
	protected 	float centerX;
	protected 	float centerY;
	//水波的半径
	protected   float radius;
	protected int color = Color.GRAY;
	protected   Paint circlePaint;
	/**
	 * Start radius of the grow animation in startRipple; setMinRadius turns negative values into
	 * 0.
	 */
	protected float minRadius = 10.0f;
	protected  ValueAnimator rippleAnimator;
	protected  ValueAnimator backgroundFadeInAnimator;
	protected AnimatorSet animatorSet;

	// 以下部分是属性和style设定的部分
	protected int alpha = 255;//水波透明度

	protected int backgroundColor = Color.LTGRAY;
	protected int maxRadius;//水波最大半径
	/** 是否显示水波 */
	protected boolean showCircle = true;
	protected boolean showBackground = false;
	/** 是否支持ripple，当然支持 */
	protected boolean enabled = true;


	/**
	 * Added to rippleAnimator only when startRipple first creates it, so assigning it after the
	 * first ripple has no effect on that animator.
	 */
	protected Animator.AnimatorListener animatorListener;//水波动画开始和结束状态的监听

	protected boolean inBounds = true;
	/**
	 * When true, a centre coordinate more than 30 px outside the view range starts fadeOut from
	 * clampPosition.
	 */
	protected boolean cancelWhenOutside = true;// 当手指滑动到View范围外，是否隐藏水波。默认为true

	/**
	 * Sets the grow duration as 10000 / rippleSpeed ms: speed 5 gives 2000 ms, 10 gives 1000 ms.
	 * setRippleSpeed keeps it in 1 to 10, so the division never divides by zero.
	 */
	protected int rippleSpeed = 5;//水波速度默认等级5.有效范围：1-10。
	/**
	 * Shared by rippleAnimator and the fade-out radiusAnimator; setRadius clamps every value it
	 * gets.
	 */
	private final AnimatorUpdateListener radiusUpdateListener = new AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			final Float value = (Float) animation.getAnimatedValue();
			setRadius(value);
		}
	};
	private final AnimatorUpdateListener alphaUpdateListener = new AnimatorUpdateListener()
	{
		@Override
		public void onAnimationUpdate ( ValueAnimator animation )
		{
			Integer value = (Integer) animation.getAnimatedValue();
			setCircleAlpha(value);
		}
	};
	private ValueAnimator radiusAnimator;
	private ValueAnimator alphaAnimator;
	/**
	 * Shared by the background fade-in and fade-out animators, so both write backgroundAlpha
	 * through setBackgroundAlpha.
	 */
	private final AnimatorUpdateListener backgroundAlphaUpdateListener;
	private ValueAnimator backgroundAlphaAnimator;
	protected Paint backgroundPaint;
	/** 当显示背景的时候，背景的透明度值，也就是RGBA的A */
	protected int backgroundAlpha;
	/** 绘制水波只能在这个半径的范围内，默认0.7f,有效范围[0,1] */
	protected float offsetScale = 0.7f;
	private Path clipPath;
	/**
	 * Held weakly so the drawable does not keep the view alive; invalidateSelf falls back to the
	 * Drawable callback once it is cleared.
	 */
	private WeakReference<View> targetView;

	public CircleRippleDrawable ( )
	{
		this(null,null);
	}

	public CircleRippleDrawable ( Context context, AttributeSet attrs )
	{
		this(context, attrs, 0, 0);
	}

	public CircleRippleDrawable ( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		this.backgroundAlphaUpdateListener = new AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate ( ValueAnimator animation )
			{
				Integer value = (Integer) animation.getAnimatedValue();
				setBackgroundAlpha(value);
			}
		};
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		// Without both a context and an attribute set, the defaults in the field initialisers
		// stay.
		if ( context!=null && attrs!=null )
		{
			Resources.Theme theme = context.getTheme();
			TypedArray style = theme.obtainStyledAttributes(attrs,
					R.styleable.RippleDrawable, defStyleAttr, defStyleRes);
			int resId = style.getResourceId(
					R.styleable.RippleDrawable_rpd_style, -1);
			TypedArray attributes = null;
			if (resId != -1)
			{
				attributes = theme.obtainStyledAttributes(resId,
						R.styleable.RippleDrawable);
			}
			// The style referenced by rpd_style is applied first and the directly set attributes
			// second, so direct values override the referenced style.
			applyAttributes(attributes);
			applyAttributes(style);
		}
	}

	private void applyAttributes ( TypedArray attributes )
	{
		if ( attributes != null )
		{
			final int N = attributes.getIndexCount();
			for (int i = 0; i < N; i++)
			{
				int attr = attributes.getIndex(i);
				if (attr == R.styleable.RippleDrawable_rpd_color)
				{
					setColor(attributes.getColor(attr, color));
				}
				else if (attr == R.styleable.RippleDrawable_rpd_max_radius)
				{
					setMaxRadius(attributes.getDimensionPixelOffset(
							attr, maxRadius));
				}
				else if (attr == R.styleable.RippleDrawable_rpd_ripple_speed)
				{
					setRippleSpeed(attributes.getInt(attr, rippleSpeed));
				}
				else if (attr == R.styleable.RippleDrawable_rpd_offset_scale)
				{
					setOffsetScale(attributes.getFloat(attr, offsetScale));
				}
				else if (attr == R.styleable.RippleDrawable_rpd_background_color)
				{
					setBackgroundColor(attributes.getColor(attr, backgroundColor));
				}
				else if (attr == R.styleable.RippleDrawable_rpd_min_radius)
				{
					setMinRadius(attributes.getFloat(attr, minRadius));
				}
				else if (attr == R.styleable.RippleDrawable_rpd_cancel_when_outside)
				{
					setCancelWhenOutside(attributes.getBoolean(attr, cancelWhenOutside));
				}
			}
			// applyAttributes recycles each array it is given, so each TypedArray is used for one
			// call only.
			attributes.recycle();
		}
	}

	/**
	 * 限制X,Y的值在View范围内
	 */
	protected float clampPosition ( float oldValue, float moveValue, int rangeScope )
	{
		// The 30 px margin lets the finger leave the view slightly before the ripple is dismissed.
		if (cancelWhenOutside && ( moveValue < -30 || moveValue > rangeScope + 30 ))
		{
			fadeOut();
			inBounds = false;
		}
		if ( offsetScale == 1 )
		{
			return moveValue;
		}
		// Example with rangeScope 200 and offsetScale 0.7: half 100, offSet 70, so the centre is
		// kept in [30, 170]. rangeScope / 2 is integer division, so 201 also gives 100.
		float half = rangeScope / 2;
		float offSet = offsetScale * half;
		float min = half - offSet;
		float max = half + offSet;
		if ( moveValue < min )
		{
			// Past the window, the first value (oldValue <= 0) snaps to the edge; later calls move
			// the previous value 2 px further per call instead of snapping.
			return oldValue <= 0 ? min : oldValue - 2;
		}
		else if ( moveValue > max )
		{
			return oldValue <= 0 ? max : oldValue + 2;
		}
		return moveValue;
	}

	/**
	 * 触摸到控件，开始水波动画
	 */
	public void startRipple ( )
	{
		// Cancelling first also clears the show flags, so they are set again below.
		// Animator.cancel also delivers onAnimationEnd, so a running fade-out's reset (radius and
		// centre to 0, alpha to 255) happens before this ripple starts.
		cancelAnimations();//动画会取消透明动画
		showCircle = true;
		showBackground = true;//水波时显示背景色
		circlePaint.setAlpha(alpha);//显示
		circlePaint.setColor(color);
		if (rippleAnimator == null)
		{
			rippleAnimator = new ValueAnimator();
			rippleAnimator.setInterpolator(new LinearInterpolator());//均匀拉伸消失
			rippleAnimator.addUpdateListener(radiusUpdateListener);
			// End Listener
			if ( animatorListener != null )
			{
				rippleAnimator.addListener(animatorListener);
			}
		}
		rippleAnimator.setFloatValues(minRadius, maxRadius);//设置水波动画起始半径和最大半径
		// Values and duration are set on every call so changes to minRadius, maxRadius or
		// rippleSpeed apply to the reused animator.
		rippleAnimator.setDuration(10000 / rippleSpeed);
		rippleAnimator.start();
	}

	protected void setRadius ( float radius )
	{
		// Keeps the radius in [0, maxRadius]. Only a positive radius builds a gradient, so a zero
		// maxRadius never reaches RadialGradient, which needs a positive radius.
		if (radius < 0) radius = 0;
		if ( radius > maxRadius ) radius = maxRadius;
		this.radius = radius;
		if (radius > 0)
		{
			// Both gradient stops use the same colour, so the circle is filled solidly with color.
			RadialGradient gradient = new RadialGradient(
					centerX, centerY, maxRadius, color, color, Shader.TileMode.MIRROR
			);
			circlePaint.setShader(gradient);
		}
		invalidateSelf();
	}

	/**
	 * A zero radius removes the clip; otherwise the one Path is reused. No invalidation happens
	 * here, so the clip applies from the next draw.
	 */
	public void setClipCircle(float cx, float cy, float r)
	{
		if (r == 0)
			clipPath = null;
		else {
			if (clipPath == null)
				clipPath = new Path();
			clipPath.reset();
			clipPath.addCircle(cx, cy, r, Path.Direction.CCW);
		}
	}
	protected void setCircleAlpha ( int alpha )
	{
		// Stored in alpha as well, which startRipple applies to the paint on the next ripple; the
		// fade-out end resets it to 255.
		this.alpha = alpha;
		circlePaint.setAlpha(alpha);
		invalidateSelf();
	}

	/**
	 * 设置当前显示水波的View
	 */
	public void setTargetView ( View targetView )
	{
		this.targetView = new WeakReference<>(targetView);
		// Measured size is read at call time, so this must be called after the view is measured,
		// and later size changes are not picked up.
		width = targetView.getMeasuredWidth();
		height = targetView.getMeasuredHeight();
	}

	/**
	 * 设置当手指滑动到View范围外，是否隐藏水波。默认为true
	 */
	public void setCancelWhenOutside ( boolean cancelWhenOutside )
	{
		this.cancelWhenOutside = cancelWhenOutside;
	}

	/**
	 * 手指松开，开启渐隐动画，并默认初始化属性的值
	 */
	public void fadeOut ( )
	{
		cancelAnimations();
		showCircle = true;
		showBackground = true;
		if (radiusAnimator == null)
		{
			float r = this.radius;
			// The radius target is 700 px beyond the current radius, but setRadius clamps to
			// maxRadius, so the circle stops there and the alpha fade carries the rest.
			radiusAnimator = ValueAnimator.ofFloat(r, r + 700.0f);
			radiusAnimator.addUpdateListener(radiusUpdateListener);
		}
		radiusAnimator.setFloatValues(this.radius, this.radius + 700.0f);
		if (alphaAnimator == null)
		{
			// The circle alpha always fades from 255 to 0, whatever alpha was before.
			alphaAnimator = ValueAnimator.ofInt(255, 0);
			alphaAnimator.addUpdateListener(alphaUpdateListener);
		}
		if (backgroundAlphaAnimator == null)
		{
			backgroundAlphaAnimator = ValueAnimator.ofInt(backgroundAlpha, 0);
			backgroundAlphaAnimator.addUpdateListener(backgroundAlphaUpdateListener);
		}
		// The background fades out from whatever alpha it currently has, for example partway
		// through fadeInBackground.
		backgroundAlphaAnimator.setIntValues(backgroundAlpha, 0);
		if (animatorSet == null)
		{
			animatorSet = new AnimatorSet();
			animatorSet.setInterpolator(new LinearInterpolator());
			// The set's 300 ms duration and linear interpolator are passed on to all three child
			// animators.
			animatorSet.setDuration(300);
			animatorSet.addListener(new AnimatorListenerAdapter()
			{
				// Resets the state so the next startRipple begins hidden at the origin with full
				// alpha.
				@Override public void onAnimationEnd ( Animator animation )
				{
					showCircle = false;
					showBackground = false;
					radius = 0;
					alpha = 255;
					centerX = 0;
					centerY = 0;
				}
			});
			// The set's members are fixed here at creation; later calls only change the values of
			// these same animators.
			animatorSet.playTogether(radiusAnimator, alphaAnimator,backgroundAlphaAnimator);
		}

		animatorSet.start();
	}

	public void setCenterX ( float moveValue )
	{
		centerX = clampPosition(centerX, moveValue, width);
	}

	protected void setBackgroundAlpha ( int value )
	{
		backgroundAlpha  = value;
		backgroundPaint.setAlpha(value);
	}

	/**
	 * 开启背景变换动画
	 */
	public void fadeInBackground ( )
	{
		// Cancelling runs onAnimationCancel, which sets the background alpha to 0, so a restart
		// always fades in from 0.
		if ( backgroundFadeInAnimator!=null )
		{
			backgroundFadeInAnimator.cancel();
		}
		if (backgroundFadeInAnimator == null)
		{
			// The target alpha is read once, when the animator is created, so later
			// setBackgroundColor calls do not change it.
			int alpha = Color.alpha(backgroundColor);
			backgroundFadeInAnimator = ValueAnimator.ofInt(0, alpha);
			backgroundFadeInAnimator.setInterpolator(new AccelerateInterpolator());
			backgroundFadeInAnimator.setDuration(500);
			backgroundFadeInAnimator.addUpdateListener(backgroundAlphaUpdateListener);
			backgroundFadeInAnimator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationCancel ( Animator animation )
				{
					setBackgroundAlpha(0);
				}
			});
		}
		backgroundFadeInAnimator.start();
	}


	public void setCenterY ( float moveValue )
	{
		centerY = clampPosition(centerY, moveValue, height);
	}

	/**
	 * 设置水波最大半径
	 */
	public void setMaxRadius ( int maxRadius )
	{
		this.maxRadius = maxRadius;
	}

	/**
	 * 停止水波动画和渐变动画，并隐藏水波和背景。
	 */
	public void cancelAnimations ( )
	{
		if ( rippleAnimator!=null )
		{
			rippleAnimator.cancel();
		}
		if (animatorSet != null)
		{
			animatorSet.cancel();
		}
		if ( backgroundFadeInAnimator!=null )
		{
			backgroundFadeInAnimator.cancel();
		}
		// Cancelled phases leave nothing drawn until startRipple or fadeOut sets the flags again.
		showCircle = false;
		showBackground = false;
	}

	/**
	 *  设置水波的偏移值
	 * @param offsetScale 水波只能在个在这个业内展现有效范围[0,1]
	 */
	public void setOffsetScale ( float offsetScale )
	{
		// Values outside [0, 1] are ignored and the previous scale stays.
		if ( offsetScale < 0 || offsetScale > 1 ){
			return;
		}
		this.offsetScale = offsetScale;
	}

	/**
	 * 设置水波的颜色
	 */
	public void setColor ( int color )
	{
		this.color = color;
	}

	@Override
	public void draw ( Canvas canvas )
	{
		if (!enabled)
			return;
		// save and restore keep the clip from leaking into later drawing on the same canvas.
		canvas.save();
		if (clipPath != null) {
			if (DrawUtils.canClip(canvas)) {
				// From API 28 the path is intersected with the current clip; older versions
				// replace the clip with the path using Region.Op.REPLACE.
				if (Build.VERSION.SDK_INT >= 28)
					canvas.clipPath(clipPath);
				else
					canvas.clipPath(clipPath, Region.Op.REPLACE);
			}
		}
		if (showBackground)
		{
			backgroundPaint.setColor(backgroundColor);
			backgroundPaint.setAlpha(backgroundAlpha);
			// drawPaint fills the whole (possibly clipped) canvas; it is drawn before the circle
			// so the circle shows on top.
			canvas.drawPaint(backgroundPaint);
		}
		if (showCircle)
		{
			canvas.drawCircle(centerX, centerY, radius, circlePaint);
		}
		canvas.restore();
	}


	public int getMaxRadius ( )
	{
		return maxRadius;
	}

	public void setMinRadius ( float value )
	{
		if ( value < 0 ) value = 0;
		minRadius = value;
	}

	public void setBackgroundColor ( int color )
	{
		backgroundColor = color;
	}

	public void setRippleSpeed ( int rippleSpeed )
	{
		if ( rippleSpeed < 1 ) rippleSpeed = 1;
		if ( rippleSpeed > 10 ) rippleSpeed = 10;
		this.rippleSpeed = rippleSpeed;
	}

	@Override
	public void setAlpha ( int alpha )
	{
		// Replaces only the alpha channel of color, keeping its RGB, and applies it to
		// circlePaint; getAlpha reads the same channel back.
		color = Color.argb(alpha,
				Color.red(color),
				Color.green(color),
				Color.blue(color));
		circlePaint.setColor(color);
	}

	public int getAlpha ( )
	{
		return Color.alpha(color);
	}

	@Override public void setColorFilter ( ColorFilter colorFilter )
	{

	}

	@Override public int getOpacity ( )
	{
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void invalidateSelf() {
		// A live target view is invalidated directly; otherwise the normal Drawable callback is
		// used.
		if (targetView != null) {
			final View targetView = this.targetView.get();
			if (targetView != null) {
				targetView.invalidate();
				return;
			}
		}
		super.invalidateSelf();
	}
}
