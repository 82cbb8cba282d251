/*
 * Supplies the five vertices of an arrow shape for its superclass. The tip is at the right middle,
 * a corner is at bottom left, and the inner points lie arrowWidth/2 around the middle and
 * arrowHeight in from the left. Example with bounds 40 by 20, arrowWidth 6 and arrowHeight 8:
 * (40,10), (0,20), (0,13), (8,10), (0,7).
 */
package com.talvetra.momo.android.view;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

public class StarShapeDrawable extends AbstractArrowDrawable {

    public StarShapeDrawable()
    {
        super();
    }

    public StarShapeDrawable(Resources.Theme theme, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes)
    {
        super(theme, attrs,defStyleAttr,defStyleRes);
    }


    private int lastWidth = 0;
    private int lastHeight = 0;
    @Override
    protected void computePoints(Rect bounds)
    {
        final int width = bounds.width();
        final int height = bounds.height();

        // Points are rebuilt only when the size changes; a zero width or height always recomputes.
        if (width == lastWidth && height == lastHeight && width != 0 && height != 0)
            return;

        lastWidth = width;
        lastHeight = height;

        points[0] = new Point( width, height/2);
        points[1] = new Point( 0, height);
        points[2] = new Point( 0, height - height/2 + arrowWidth/2);
        points[3] = new Point( arrowHeight, height/2);
        points[4] = new Point( 0, height/2 - arrowWidth/2);
    }
}
