/*
 * Draws a small row of rounded vertical bars that pulse as a listening indicator. The constructor
 * fixes the sizes in pixels and sets a gray fill. When the parent gives an upper bound, onMeasure
 * sizes the view to fit the bars, and onDraw paints each bar scaled vertically by its entry in
 * barScales. createBarAnimator starts one looping animator per bar, with a staggered delay, and
 * each animator writes its bar's scale and asks for a redraw. startAnimation sets autoStart, so a
 * detach ends the animation and the next attach restarts it.
 */
package com.talvetra.momo.agora.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 收听指示器.
 */
public class VoiceIndicatorView extends View {
    /**
     * 默认的指示器高度
     */
    private final int indicatorHeight;
    /**
     * 默认的指示器宽度
     */
    private final int indicatorWidth;
    /**
     * 默认的指示器条宽度
     */
    private final int defaultBarWidth = 6;

    /**
     * 指示器条宽度
     */
    private int barWidth;
    /**
     * 指示器条数量
     */
    private int barCount = 3;

    /**
     * Reused for every bar: the rect stays at the origin and the canvas is moved instead.
     */
    private RectF barRect = new RectF();
    /**
     * Vertical scale of each bar, from 1 (full content height) down to 0.2 while animating. It
     * must hold at least barCount entries, because onDraw and the animators index it by bar.
     */
    private float[] barScales = null;
    private Paint barPaint;
    private float[] barScaleBuffer = null;
    private Animator animator;
    /**
     * Set once startAnimation runs, so onAttachedToWindow restarts the animation after the view is
     * reattached.
     */
    private boolean autoStart = false;


    public VoiceIndicatorView(Context context) {
        this(context, null);
    }

    public VoiceIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Sizes are converted once here: at density 2, 30dp becomes 60px and 3dp becomes 6px.
        indicatorHeight = dpToPx(getContext().getApplicationContext(), 30);
        indicatorWidth = dpToPx(getContext().getApplicationContext(), 30);
        barWidth = dpToPx(getContext().getApplicationContext(), 3);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(Color.parseColor("#999999"));
        barScales = new float[]{0.3f, 0.8f, 0.3f};
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Only AT_MOST computes a content size, capped by the parent's limit; EXACTLY and
        // UNSPECIFIED both return the spec size as given. With no bars the AT_MOST result stays 0.
        if (specMode == MeasureSpec.AT_MOST) {
            if (barCount > 0) {
                result = indicatorHeight + getPaddingBottom() + getPaddingTop();
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }
        return result;
    }


    /**
     * 将制定的dp值转换为px.
     *
     * @param context 上下文
     * @param dpValue 指定的dp值
     * @return 转换得到的px值
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 2.75 gives 8.25 + 0.5, truncated to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            if (barWidth <= 0) {
                barWidth = defaultBarWidth;
            }
            // Bars and gaps share one width, so n bars need 2n - 1 widths: 3 bars of 6px give 36 -
            // 6 = 30px, plus horizontal padding.
            result = (barCount * 2) * barWidth - barWidth + getPaddingLeft() + getPaddingRight();
            result = Math.min(result, specSize);
        } else {
            result = specSize;
        }
        return result;
    }

    private Animator createBarAnimator() {

        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> barAnimators = new ArrayList<Animator>();
        for (int i = 0; i < barCount; i++) {
            final int barIndex = i;
            // Each bar shrinks to 0.2 and back within 500ms and repeats forever. Delays of 0, 300
            // and 600ms for three bars keep them out of phase.
            ValueAnimator barAnimator = ValueAnimator.ofFloat(1f, 0.2f, 1f);
            barAnimator.setStartDelay(i * 300);
            barAnimator.setDuration(500);
            barAnimator.setRepeatCount(ValueAnimator.INFINITE);
            barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    barScales[barIndex] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            barAnimators.add(barAnimator);
        }
        animatorSet.playTogether(barAnimators);
        return animatorSet;
    }

    /**
     * 开启动画.
     */
    public void startAnimation() {
        // A running animator is ended before a new one replaces it, so the old set stops writing
        // barScales before the new set begins.
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator = null;
        }
        autoStart = true;
        animator = createBarAnimator();
        animator.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startAnimation();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the animator stops updates and redraws while the view is detached. autoStart is
        // kept, so reattaching starts a fresh set.
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barCount <= 0) {
            return;
        }
        if (barWidth <= 0) {
            barWidth = defaultBarWidth;
        }

        int totalBarCount = barCount * 2;
        // Uses the same 2n - 1 widths as measureWidth; startLeft then centers that block in the
        // measured width.
        int contentWidth = (totalBarCount - 1) * barWidth;
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        float startLeft = (getMeasuredWidth() - contentWidth) / 2f;
        // This equals the average of the top and bottom padding, so the bars are centered
        // vertically and line up with the top padding only when both paddings are equal.
        float startTop = (getMeasuredHeight() - contentHeight) / 2f;

        barRect.set(0, 0, barWidth, contentHeight);
        for (int i = 0; i < barCount; i++) {
            canvas.save();
            // Bar i sits i times two bar widths from the left edge of the block, which leaves one
            // bar width of gap between bars.
            canvas.translate(i * (barWidth * 2) + startLeft, startTop);
            // Scaling about the bar's vertical middle makes it shrink toward the center rather
            // than the top. save and restore keep the translate and scale from piling up across
            // bars.
            canvas.scale(1, barScales[i], 0, contentHeight / 2f);
            canvas.drawRoundRect(barRect, barWidth / 3f, barWidth / 3f, barPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
