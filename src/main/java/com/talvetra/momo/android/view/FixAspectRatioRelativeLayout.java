/*
 * Measures a RelativeLayout at a fixed width-to-height ratio. Styled attributes supply the ratio
 * and optional height bounds, and a positive ratio creates an AspectRatioCalculator. onMeasure
 * takes width and height from it, clamps the height between the bounds, and passes both on as
 * exact specs. When no calculator exists, normal RelativeLayout measuring applies.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.momo.android.view.util.AspectRatioCalculator;

/***
 * 一个带AspectRatio比例控制的RelativeLayout，用来处理那种宽高比固定的需求
 */
public class FixAspectRatioRelativeLayout extends RoundCornerRelativeLayout {

    private double aspectRatio;
    private int minCalHeight;
    private int maxCalHeight;
    private AspectRatioCalculator calculator;

    public FixAspectRatioRelativeLayout(Context context) {
        // Without attributes, the calculator is null and both bounds are 0, so they are ignored,
        // until setAspectRatio is called.
        super(context);
    }

    public FixAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FixAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FixAspectRatioLayout);
        aspectRatio = ta.getFloat(R.styleable.FixAspectRatioLayout_aspectRatio, 0);
        // Defaults of -1 mean "no bound"; the measure step applies a bound only when it is
        // positive.
        minCalHeight = ta.getDimensionPixelSize(R.styleable.FixAspectRatioLayout_minCalHeight, -1);
        maxCalHeight = ta.getDimensionPixelSize(R.styleable.FixAspectRatioLayout_maxCalHeight, -1);
        ta.recycle();

        // An inverted pair, such as min 500 with max 300, throws during inflation; an unset max
        // skips the check.
        if (maxCalHeight > 0 && minCalHeight > maxCalHeight) {
            throw new IllegalArgumentException("minCalHeight cannot be larger than maxCalHeight");
        }

        if (aspectRatio > 0.0d) {
            calculator = new AspectRatioCalculator(aspectRatio);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (calculator == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Example: a calculated 360×120 with min 150 becomes 360×150, and a positive max is
            // then applied as a cap.
            calculator.measure(widthMeasureSpec, heightMeasureSpec);
            int calWidth = calculator.getWidth();
            int calHeight = calculator.getHeight();
            if (minCalHeight > 0 && calHeight < minCalHeight) {
                calHeight = minCalHeight;
            }
            if (maxCalHeight > 0 && calHeight > maxCalHeight) {
                calHeight = maxCalHeight;
            }
            // Because the mode taken from EXACTLY is EXACTLY, the superclass lays out children
            // into exactly these sizes.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(calWidth, MeasureSpec.getMode(MeasureSpec.EXACTLY)),
                    MeasureSpec.makeMeasureSpec(calHeight, MeasureSpec.getMode(MeasureSpec.EXACTLY)));
        }
    }

    /**
     * Only a finite, positive, different ratio takes effect. It builds a fresh calculator and
     * requests layout, and no value passed here can remove the ratio again.
     */
    public void setAspectRatio(double aspectRatio) {
        if (Double.isInfinite(aspectRatio) || Double.isNaN(aspectRatio)) {
            return;
        }

        if (this.aspectRatio != aspectRatio && aspectRatio > 0.0d) {
            this.aspectRatio = aspectRatio;
            this.calculator = new AspectRatioCalculator(aspectRatio);
            requestLayout();
        }
    }
}
