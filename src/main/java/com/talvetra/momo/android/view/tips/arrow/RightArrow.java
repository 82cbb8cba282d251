/*
 * Draws an arrow pointing right, with its base along the left edge of the bounds and its apex at
 * the middle of the right edge. For bounds (0,0,30,60) the corners are (0,0), (0,60) and (30,30).
 * Rotation 90 makes the intrinsic size width wide by length high.
 */
package com.talvetra.momo.android.view.tips.arrow;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RightArrow extends ArrowDrawable {
    public RightArrow() {
    }

    protected RightArrow(ArrowState state) {
        super(state);
    }

    @Override
    protected ArrowState createState() {
        return new RightState();
    }

    @Override
    protected float getRotation() {
        return 90;
    }

    private static class RightState extends ArrowState {
        @Override
        protected int[] getPoints(Rect bounds) {
            return new int[]{bounds.left, bounds.top, bounds.left, bounds.bottom, bounds.right, bounds.centerY()};
        }

        @Override
        public Drawable newDrawable() {
            return new RightArrow(this);
        }
    }
}
