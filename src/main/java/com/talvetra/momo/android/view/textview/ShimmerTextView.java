/*
 * Plays a shimmer sweep over a TextView: a filled band in the shimmer color and a ShimmerDrawable
 * are drawn on top of the text, inside a clip window. The window's right edge moves from the left
 * edge to the right across the first half of the animation, then its left edge follows over the
 * second half. setNewTextAndDoAnim hands the new text to the drawable and starts the sweep. From
 * the halfway point the view's own text is set to that text, and when the animation ends the
 * drawable's text is cleared. onMeasure sizes the drawable and band to the padded content box and
 * resets the window to zero width.
 */
package com.talvetra.momo.android.view.textview;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.DrawUtils;
import com.talvetra.momo.animation.core.AnimationEvents;
import com.talvetra.momo.animation.core.FloatAnimator;
import com.talvetra.momo.moment.widget.ShimmerDrawable;

public class ShimmerTextView extends AppCompatTextView {
    private Rect bounds;
    private Paint shimmerPaint;
    private float shimmerLeft;
    private float shimmerRight;
    private FloatAnimator animator;
    private ShimmerDrawable mShimmerDrawable;
    /**
     * Both halves use the same accelerating curve unless one of them is changed.
     */
    private Interpolator startInterpolator = new AccelerateInterpolator();
    private Interpolator endInterpolator = startInterpolator;

    public ShimmerTextView(Context context) {
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShimmer(context, attrs, defStyleAttr);
    }

    private void initShimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        bounds = new Rect();
        shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shimmerPaint.setStyle(Paint.Style.FILL);
        mShimmerDrawable = new ShimmerDrawable();
        mShimmerDrawable.setCallback(this);

        // Attributes are read by index: 0 shimmer color, 1 duration, 2 text color, 3 a theme
        // resource. Values from that theme are applied first and the view's own attributes second,
        // so the view's own win.
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs,
                    R.styleable.ShimmerTextView,
                    defStyleAttr, 0);
            int themeId = a.getResourceId(3, -1);
            TypedArray ta;
            if (themeId != -1) {
                ta = theme.obtainStyledAttributes(themeId, R.styleable.ShimmerTextView);
            } else {
                ta = null;
            }

            applyAttributes(ta);
            applyAttributes(a);
        }


    }

    private int shimmerTextColor;
    private int shimmerDuration;

    /**
     * Missing attributes keep the current values. The array is recycled here, so it must not be
     * used afterwards.
     */
    private void applyAttributes(TypedArray a) {
        if (a != null) {
            setShimmerTextColor(a.getColor(2, shimmerTextColor));
            setShimmerColor(a.getColor(0, shimmerPaint.getColor()));
            shimmerDuration = a.getInt(1, shimmerDuration);
            a.recycle();
        }
    }

    /**
     * Example with bounds starting at 10 and 200 wide: at fraction 0.25 the accelerating curve
     * gives 0.25, so the right edge is at 60; at 0.75 the left edge is at 60 and the right edge at
     * 210.
     */
    private void onAnimationUpdate(FloatAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        if (fraction <= 0.5f) {
            float progress = startInterpolator.getInterpolation(fraction * 2f);
            shimmerRight = progress * bounds.width() + bounds.left;
        } else {
            // From the halfway point on, every frame sets the view's text to the drawable's text.
            setText(mShimmerDrawable.getText());
            shimmerRight = bounds.right;
            float progress = endInterpolator.getInterpolation(fraction * 2f - 1f);
            shimmerLeft = progress * bounds.width() + bounds.left;

        }
        invalidate();
    }

    static void updateShimmer(ShimmerTextView view, FloatAnimator animation) {
        view.onAnimationUpdate(animation);
    }

    /**
     * Created once and reused, with the duration reapplied on each start. Easing comes from the
     * two interpolators in onAnimationUpdate, not from the animator.
     */
    private void initAnimator() {
        if (animator == null) {
            animator = FloatAnimator.ofFloat(new float[]{0F, 1F});
            animator.setInterpolator((TimeInterpolator) null);
            animator.addUpdateListener(new ShimmerTextViewUpdateListener(this));
            animator.addListener(new AnimationEvents.AnimationCallback() {
                @Override
                public void onAnimationStart(AnimationEvents l) {

                }

                @Override
                public void onAnimationEnd(AnimationEvents l) {
                    mShimmerDrawable.setText(null);
                }

                @Override
                public void onAnimationCancel(AnimationEvents l) {
                }

                @Override
                public void onAnimationRepeat(AnimationEvents l) {
                    // A repeat resets the window to zero width at the left edge.
                    shimmerLeft = bounds.left;
                    shimmerRight = shimmerLeft;
                }
            });
        }
        animator.setDuration(shimmerDuration);
    }

    /**
     * Stopping first lets a new sweep begin from fraction 0 rather than overlap a running one.
     */
    public void start() {
        stop();
        initAnimator();
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void stop() {
        if (isAnimating()) {
            animator.cancel();
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (dr == mShimmerDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Without clipping support, the band and the drawable are drawn over the full bounds.
        if (DrawUtils.canClip(canvas)) {
            canvas.clipRect(shimmerLeft, bounds.top, shimmerRight, bounds.bottom);
        }
        canvas.drawRect(bounds, shimmerPaint);
        mShimmerDrawable.draw(canvas);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        mShimmerDrawable.setBounds(
                paddingLeft,
                paddingTop,
                width - paddingRight,
                height - paddingBottom);
        // The window starts closed at the left edge, and the drawable uses the TextView's text
        // size.
        bounds.set(mShimmerDrawable.getBounds());
        shimmerLeft = bounds.left;
        shimmerRight = shimmerLeft;
        mShimmerDrawable.setTextSize(getTextSize());
    }

    public void setNewTextAndDoAnim(String text) {
        mShimmerDrawable.setText(text);
        start();
    }

    public void setShimmerColor(int color) {
        shimmerPaint.setColor(color);
    }

    public void setShimmerTextColor(int color) {
        shimmerTextColor = color;
        mShimmerDrawable.setTextColor(color);
    }
}
