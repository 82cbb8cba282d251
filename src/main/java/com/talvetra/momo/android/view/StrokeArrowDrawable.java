/*
 * Draws an outlined arrowhead that points right. The path runs from the top-left to the right
 * middle, then to the bottom-left, then in to a notch arrowHeight from the left, and back to the
 * start.
 */
package com.talvetra.momo.android.view;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class StrokeArrowDrawable extends AbstractArrowDrawable {
    private int strokeWidth;

    private int lastWidth = 0;

    private int lastHeight = 0;

    @Override
    protected void computePoints(Rect bounds) {
        // Style and stroke width are set on every call, even when the cached points are kept.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        int width = bounds.width();
        int height = bounds.height();
        // Example: bounds of 20 by 10 with arrowHeight 4 give (20,5), (0,10) and (4,5); the same
        // non-zero size later reuses them.
        if (width == lastWidth && height == lastHeight && width != 0 && height != 0) {
            return;
        }
        lastWidth = width;
        lastHeight = height;
        points = new Point[3];
        points[0] = new Point(width, height >> 1);
        points[1] = new Point(0, height);
        points[2] = new Point(arrowHeight, height >> 1);
    }


    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
