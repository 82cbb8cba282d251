/*
 * Draws a square image view with white ring outlines over its image and spins it endlessly with a
 * linear rotation animator. Layout attributes can set the inner ring radius and the outer ring
 * width. onMeasure forces a square whose side onDraw uses to center both rings. On detach a
 * running spin is cancelled and its play time saved. When restore is enabled, the next attach
 * resumes the spin from that time if it was running.
 */
package com.talvetra.momo.android.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.framework.utils.DensityUtils;

public class MusicImageView extends ImageView {
    // 默认尺寸
    private final static int defaultWidth = DensityUtils.dpToPx(57.0f);
    private final static int defaultHeight = DensityUtils.dpToPx(57.0f);
    /**
     * Outer edge of the inner ring, in pixels; zero or below skips the inner ring in onDraw.
     */
    private float radius = DensityUtils.dpToPx(4.5F);
    // 内圈线宽
    private float innerLineWidth = DensityUtils.dpToPx(2.0F);
    private Paint paint;
    // 外圈线宽
    private float outerLineWidth = DensityUtils.dpToPx(2.0F);
    // 旋转动画
    private ValueAnimator rotateAnimator;
    // 动画播放时间
    private long savedPlayTime = 0;
    /**
     * Only while this is true does detach record wasAnimating and attach resume the spin.
     */
    private boolean needRestoreState;
    private boolean wasAnimating = false;
    /**
     * Side of the square picked in onMeasure; onDraw centers both rings at half of it.
     */
    private int measuredSize;

    public MusicImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public MusicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MusicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MusicImageView);
            // Values come back as whole pixels and the defaults match the field initializers;
            // innerLineWidth has no attribute and keeps its 2dp.
            radius = array.getDimensionPixelSize(R.styleable.MusicImageView_radus, DensityUtils.dpToPx(4.5F));
            outerLineWidth = array.getDimensionPixelSize(R.styleable.MusicImageView_outer_line, DensityUtils.dpToPx(2.0F));
            array.recycle();
        }
        // With a single target value the animator starts from the view's current rotation, so a
        // fresh view turns 0 to 360 once per 5000ms at constant speed and repeats forever.
        rotateAnimator = ObjectAnimator.ofFloat(MusicImageView.this, "rotation", 360);
        rotateAnimator.setDuration(5000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    protected int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED falls back to the 57dp default; AT_MOST takes the full offered size rather
        // than the default.
        if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRunning check keeps a spin that was started again before attach from being rewound
        // to the saved time.
        if (needRestoreState && wasAnimating && getDrawable() != null && !rotateAnimator.isRunning()) {
            rotateAnimator.setCurrentPlayTime(savedPlayTime);
            rotateAnimator.start();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (needRestoreState) {
            // Read before the cancel below, because after cancel isRunning is false.
            wasAnimating = rotateAnimator.isRunning();
        }
        if (rotateAnimator.isRunning()) {
            savedPlayTime = rotateAnimator.getCurrentPlayTime();
            rotateAnimator.cancel();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        // Path radius is pulled in by half the stroke so the painted band ends at radius: with
        // radius 13.5px and width 6px the path sits at 10.5px and paints 7.5 to 13.5px.
        if (radius > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(innerLineWidth);
            canvas.drawCircle(measuredSize / 2.0F, measuredSize / 2.0F,
                    radius - innerLineWidth / 2.0F, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerLineWidth);
        // Inset by half the stroke so the ring fits the view: size 171px and width 6px give radius
        // 82.5px, outer edge 85.5px, exactly half the side.
        canvas.drawCircle(measuredSize / 2.0F, measuredSize / 2.0F,
                (measuredSize - outerLineWidth) / 2.0F, paint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(defaultWidth, widthMeasureSpec);
        int height = measureDimension(defaultHeight, heightMeasureSpec);
        // The smaller side wins, so both rings always fit.
        measuredSize = Math.min(width, height);
        setMeasuredDimension(measuredSize, measuredSize);
    }

    public void startRotate() {
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    public void setNeedRestoreState(boolean needRestoreState) {
        this.needRestoreState = needRestoreState;
    }
}
