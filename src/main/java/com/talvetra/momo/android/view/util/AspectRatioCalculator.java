package com.talvetra.momo.android.view.util;

import android.view.View.MeasureSpec;

/**
 * Measures a box of a fixed aspect ratio (width / height) from the specs a view is given: the
 * width decides the height, unless only the height is fixed.
 */
public class AspectRatioCalculator {
    private final double aspectRatio;
    private int width;
    private int height;

    public AspectRatioCalculator(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.UNSPECIFIED) {
            height = heightSize;
            width = (int) Math.round(height * aspectRatio);
        } else {
            width = widthSize;
            height = (int) Math.round(width / aspectRatio);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
