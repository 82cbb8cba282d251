/*
 * Draws a row of twelve rounded vertical bars that pulse in height. createAnimator builds one
 * looping value animator per bar, each with its own start delay. Each update writes that bar's
 * scale into barScales and requests a redraw, and onDraw then stretches each bar vertically by its
 * scale. startAnimation sets shouldAnimate, which makes onAttachedToWindow build and start a fresh
 * set after a detach has ended the old one.
 */
package com.talvetra.momo.agora.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音指示动画，多根竖条循环缩放
 */
public class VoiceIndicatorLargeView extends View {
    private final int defaultBarCount = 6;
    private int barCount = defaultBarCount * 2;
    private int barWidth;
    private Paint barPaint;
    private RectF barRect = new RectF();
    /**
     * Current vertical scale of each bar. It starts at 0, so a bar has no height until its
     * animator writes a value.
     */
    private float[] barScales = null;
    private float[] barTargetScales = null;
    private final long[] barDelays;

    private final int maxHeight;
    private final int maxWidth;
    private Animator animator;
    private boolean shouldAnimate;

    public VoiceIndicatorLargeView(Context context) {
        this(context, null);
    }

    public VoiceIndicatorLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = dpToPx(getContext().getApplicationContext(), 30f);
        maxWidth = dpToPx(getContext().getApplicationContext(), 30f);
        barWidth = dpToPx(getContext().getApplicationContext(), 5f);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Style.FILL);
        barPaint.setColor(Color.parseColor("#999999"));
        barScales = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        barTargetScales = new float[]{0.3f, 0.3f, 1, 1, 1, 1, 1, 1, 1, 1, 0.3f, 0.3f};
        // Per-bar start delays in milliseconds; they apply before each bar first starts and shift
        // the bars' phases relative to one another.
        barDelays = new long[]{0, 400, 360, 320, 40, 400, 0, 360, 40, 400, 280, 360};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY: // match_parent, fixed dimension
            default:
                width = size;
                break;
            case MeasureSpec.AT_MOST: // wrap_content
                if (barWidth <= 0) {
                    barWidth = 6;
                }
                // Bars and gaps are both barWidth wide, so n bars span 2n-1 widths. At density 2,
                // barWidth is 10 px and the content is 12*10*2-10 = 230 px plus horizontal
                // padding, capped at the offered size.
                width = Math.min(barCount * barWidth * 2 - barWidth + getPaddingLeft() + getPaddingRight(), size);
                break;
        }
        return width;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int size = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY: // match_parent, fixed dimension
            default:
                height = size;
                break;
            case MeasureSpec.AT_MOST: // wrap_content
                if (barCount > 0) {
                    // Wrapped height is maxHeight (30 dp, for example 60 px at density 2) plus
                    // vertical padding, capped at the offered size.
                    height = Math.min(maxHeight + getPaddingTop() + getPaddingBottom(), size);
                }
                break;
        }
        return height;
    }

    private Animator createAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < barCount; i++) {
            final int barIndex = i;
            // Each cycle runs from 0.1 up to the bar's target and back in 800 ms, so the edge bars
            // with target 0.3 pulse less than the middle bars with target 1.
            ValueAnimator anim = ValueAnimator.ofFloat(0.1f, barTargetScales[i], 0.1f);
            anim.setStartDelay(barDelays[i]);
            anim.setDuration(800);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    barScales[barIndex] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(anim);
        }

        animatorSet.playTogether(animators);
        return animatorSet;
    }

    public void startAnimation() {
        // Any running set is ended and dropped first, so repeated calls never leave two sets
        // writing barScales.
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator = null;
        }
        shouldAnimate = true;
        animator = createAnimator();
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldAnimate) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
            barWidth = 6;
        }

        int totalWidth = barCount * barWidth * 2 - barWidth;
        // Bars get the full content height. top works out to half the total vertical padding, and
        // left centres the row in the measured width without taking padding into account.
        int lineHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        float left = (getMeasuredWidth() - totalWidth) / 2f;
        float top = (getMeasuredHeight() - lineHeight) / 2f;
        barRect.set(0, 0, barWidth, lineHeight);
        for (int i = 0; i < barCount; i++) {
            canvas.save();
            canvas.translate(left + i * barWidth * 2, top);
            // Scaling around lineHeight/2 makes each bar grow and shrink from its vertical centre;
            // a scale of 0.3 draws 30% of the height.
            canvas.scale(1, barScales[i], 0, lineHeight / 2f);
            canvas.drawRoundRect(barRect, barWidth / 3f, barWidth / 3f, barPaint);
            canvas.restore();
        }
    }

    public static int dpToPx(Context ctx, float dp) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 +
        // 0.5 = 8 px.
        return (int) (dp * metrics.density + 0.5f);
    }
}
