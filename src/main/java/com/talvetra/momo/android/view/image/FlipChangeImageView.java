/*
 * Rotates the shown image around the view's vertical center line to give a 3D flip, and swaps in a
 * pending drawable partway through the turn. startFlip (or flip) configures a FloatAnimator from
 * startDegree to endDegree and starts it. Each tick of onAnimationUpdate stores the angle in
 * currentDegree, swaps in nextDrawable when the value first rises past 95% of changeDegree, and
 * invalidates. onDraw then builds the rotation matrix from currentDegree with a Camera. Timing,
 * degrees and repeats come from the setters or from XML attributes, an optional fcv_style
 * appearance first and then the view's own, and take effect at the next startFlip.
 */
package com.talvetra.momo.android.view.image;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvetra.momo.R;
import com.talvetra.momo.animation.core.AnimationEvents.AnimationCallback;
import com.talvetra.momo.animation.core.FloatAnimator;
import com.talvetra.momo.animation.core.FloatAnimator.TweenUpdateListener;

/**
 * 给ImageView加个翻转动画,达到3D效果 <br>
 * 文件：FlipChangeImageView.java <br>
 * 类型：FlipChangeImageView <br>
 */
public class FlipChangeImageView extends AppCompatImageView implements TweenUpdateListener {
    private long duration = 500L;
    /**
     * Angle drawn by onDraw; set on every tick and put back to 0 by reset().
     */
    private float currentDegree = 0.0F;
    /**
     * Animated value of the previous tick, kept so onAnimationUpdate can detect an upward crossing
     * of the swap threshold.
     */
    private float lastValue = 0.0F;
    /**
     * Set only by startFlip(true); while true, setupAnimator builds a fresh animator on each call
     * instead of reusing the old one.
     */
    private boolean reset = false;

    private float changeDegree = 90.0F;// 图片交换的位置

    private float startDegree = 0F;

    private float endDegree = 180F;

    private long startDelay = 0L;
    /**
     * Applied only when above 0 or exactly -1; any other value runs the flip once.
     */
    private int repeatCount = 0;
    /**
     * Passed to the animator only when above 0 and repeats are on, so the default -1 leaves the
     * animator's own mode.
     */
    private int repeatMode = -1;

    private AnimationCallback animatorListener;

    private FloatAnimator animator;

    private Camera camera;// 该类相当于3D编程辅助类，主要用于Android的view动画， 向视图添加z轴上的某个变化，也可以调整矩阵和视点。
    private Matrix matrix;// 矩阵

    protected boolean flipping = false;

    private OnImageChangeListener onImageChangeListener;

    protected Drawable nextDrawable; // 下一个图片
    /**
     * Captured from getDrawable on the first animation tick, so it holds the image shown before
     * any swap; reset() restores it.
     */
    protected Drawable currentDrawable; // 当前图片
    /**
     * Stored by onMeasure for setNextDrawable; both are 0 until the first measure.
     */
    private int measuredWidth;

    private int measuredHeight;

    public FlipChangeImageView(Context context) {
        this(context, null);
    }

    public FlipChangeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipChangeImageView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    /**
     * Camera and Matrix are created before the attribute check so onDraw works even when the view
     * is built from code with no attributes.
     */
    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyle, int defResStyle) {
        camera = new Camera();
        matrix = new Matrix();

        if (context == null || attrs == null) {
            return;
        }
        TypedArray defaultAttr = null;
        int appearanceResourceId;
        TypedArray appearance;
        Resources.Theme theme = context.getTheme();
        TypedArray styledAttributes = theme.obtainStyledAttributes(attrs,
                R.styleable.FlipChangeImageView, defStyle, defResStyle);
        appearanceResourceId = styledAttributes.getResourceId(
                R.styleable.FlipChangeImageView_fcv_style, -1);
        // The appearance array is applied before the view's own attributes, so explicit attributes
        // override the style. Any attribute the view omits keeps the style's value, because
        // applyAttributes uses the current field as its default.
        if (appearanceResourceId != -1) {
            appearance = theme.obtainStyledAttributes(appearanceResourceId,
                    R.styleable.FlipChangeImageView);
            defaultAttr = appearance;
        }
        applyAttributes(defaultAttr);
        applyAttributes(styledAttributes);

    }

    /**
     * Each read falls back to the field's current value, so a missing attribute changes nothing;
     * the array is recycled here and must not be read after this call.
     */
    private void applyAttributes(TypedArray typedArray) {
        if (typedArray == null) {
            return;
        }
        setDuration(typedArray.getInt(R.styleable.FlipChangeImageView_fcv_duration, (int) duration));
        setChangeDegree(typedArray.getFloat(R.styleable.FlipChangeImageView_fcv_change_degree, changeDegree));
        setStartDegree(typedArray.getFloat(R.styleable.FlipChangeImageView_fcv_start_degree, startDegree));
        setEndDegree(typedArray.getFloat(R.styleable.FlipChangeImageView_fcv_end_degree, endDegree));
        setStartDelay(typedArray.getInt(R.styleable.FlipChangeImageView_fcv_start_delay, (int) startDelay));
        setRepeatCount(typedArray.getInt(R.styleable.FlipChangeImageView_fcv_repeat_count, repeatCount));
        setRepeatMode(typedArray.getInt(R.styleable.FlipChangeImageView_fcv_repeat_mode, repeatMode));
        typedArray.recycle();
    }


    private void releaseAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
    }

    /**
     * Reuses the existing animator unless there is none or reset is set; a replaced animator loses
     * its listeners first. Values, duration, delay and repeats are copied on every call, so setter
     * changes reach the next start.
     */
    private void setupAnimator() {
        if (animator == null || reset) {
            releaseAnimator();
            FloatAnimator valueAnimator = new FloatAnimator();
            valueAnimator.addUpdateListener(this);
            valueAnimator.setInterpolator((TimeInterpolator) null);
            animator = valueAnimator;
            if (animatorListener != null) {
                animator.addListener(animatorListener);
            }
        }
        animator.setFloatValues(new float[]{startDegree, endDegree});
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        // -1 is passed through unchanged; 0 and other negative values fall to the else branch and
        // are forced to 0, so a previous repeat setting does not carry over.
        if (repeatCount > 0 || repeatCount == -1) {
            animator.setRepeatCount(repeatCount);
            if (repeatMode > 0) {
                animator.setRepeatMode(repeatMode);
            }
        } else {
            animator.setRepeatCount(0);
        }
    }

    /**
     * clear=true cancels, shows the original drawable again at 0 degrees and forces a new
     * animator; in both cases a running flip is cancelled before the animator is configured and
     * started from startDegree.
     */
    public void startFlip(boolean clear) {
        if (clear) {
            reset = clear;
            reset();
        }
        pauseAnimation();
        setupAnimator();
        flipping = false;
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void pauseAnimation() {
        if (isAnimating()) {
            animator.cancel();
        }
    }

    /**
     * 清理上次的动画，回归到原样
     */
    public void reset() {
        // Cancelling first stops later ticks from overwriting the angle or swapping the image
        // after the reset.
        pauseAnimation();
        currentDegree = 0;
        if (currentDrawable != null) {
            setImageDrawable(currentDrawable);
        }
    }

    public void flip() {
        startFlip(false);
    }

    public float getChangeDegree() {
        return changeDegree;
    }

    public float getEndDegree() {
        return endDegree;
    }

    public Drawable getNextDrawable() {
        return nextDrawable;
    }

    public float getStartDegree() {
        return startDegree;
    }

    @Override
    public void onAnimationUpdate(FloatAnimator valueAnimator) {
        if (currentDrawable == null) {
            currentDrawable = getDrawable();
        }
        float value = (float) valueAnimator.getAnimatedValue();
        // lastDegree must be read before lastValue is overwritten with this tick's value.
        float lastDegree = lastValue;
        lastValue = value;
        currentDegree = value;

        // Values from 90 to 180 are shifted by 180 so the turned face is not drawn mirrored: a
        // value of 120 is drawn at 300 degrees, the same as -60, so the new image comes back
        // facing forward.
        if (value >= 90f && value <= 180) {
            currentDegree = 180f + value;
        }

        // This fires only on an upward crossing. With the default changeDegree of 90 the threshold
        // is 85.5, just before the image turns edge-on, so the swap is hidden. lastDegree is the
        // previous animated value, before any shift is applied.
        if (lastDegree < changeDegree * 0.95f && value >= changeDegree * 0.95f && nextDrawable != null) {
            Drawable prev = getDrawable();
            setImageDrawable(nextDrawable);
            if (onImageChangeListener != null) {
                onImageChangeListener.onImageChanged(prev, nextDrawable);
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The camera's save and restore keep each frame's rotation from piling onto the last one;
        // only the matrix it produced is kept.
        camera.save();
        camera.rotateY(currentDegree);
        camera.getMatrix(matrix);
        camera.restore();

        int translateX = getWidth() >> 1;
        int translateY = getHeight() >> 1;

        // Moving the origin to the view's center before the rotation and back after it makes the
        // turn pivot on the center; a 200x100 view pivots at (100, 50).
        matrix.preTranslate(-translateX, -translateY);
        matrix.postTranslate(translateX, translateY);

        // The canvas save and restore around this limit the rotation to the image drawn by
        // super.onDraw.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    /**
     * Swaps the callback on an existing animator; if none exists yet, setupAnimator attaches the
     * stored callback when it creates one.
     */
    public void setAnimatorListener(AnimationCallback animatorListener) {
        AnimationCallback old = this.animatorListener;
        this.animatorListener = animatorListener;
        if (animator != null) {
            if (old != null) {
                animator.removeListener(old);
            }
            animator.addListener(animatorListener);
        }
    }

    public void setChangeDegree(float changeDegree) {
        this.changeDegree = changeDegree;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndDegree(float endDegree) {
        this.endDegree = endDegree;
    }

    /**
     * The drawable is shown only when a running flip crosses the swap threshold, not here. A
     * CircleBorderDrawable is sized to the last measured size, so before the first measure it gets
     * 0 by 0.
     */
    public void setNextDrawable(Drawable nextDrawable) {
        this.nextDrawable = nextDrawable;
        // 如果是 CircleBorderDrawable 就设置显示尺寸
        if (nextDrawable instanceof CircleBorderDrawable) {
            CircleBorderDrawable circleBorderDrawable = ((CircleBorderDrawable) nextDrawable);
            circleBorderDrawable.setIntrinsicSize(measuredWidth, measuredHeight);
            circleBorderDrawable.setClipRect(0, 0, measuredWidth, measuredHeight);
        }
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        onImageChangeListener = listener;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setStartDegree(float startDegree) {
        this.startDegree = startDegree;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    /**
     * Called on the tick that swaps images, with the drawable shown until then and the one
     * replacing it.
     */
    public interface OnImageChangeListener {
        void onImageChanged(Drawable prev, Drawable next);
    }
}
