/*
 * Draws an arrow pointing left, with its base along the right edge of the bounds and its apex at
 * the middle of the left edge. For bounds (0,0,30,60) the corners are (30,0), (30,60) and (0,30).
 * Rotation -90 makes the intrinsic size width wide by length high.
 */
package com.talvetra.momo.android.view.tips.arrow;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LeftArrow extends ArrowDrawable {
    public LeftArrow() {
    }

    protected LeftArrow(ArrowState state) {
        super(state);
    }

    @Override
    protected ArrowState createState() {
        return new LeftState();
    }

    @Override
    protected float getRotation() {
        return -90;
    }

    private static class LeftState extends ArrowState {
        @Override
        protected int[] getPoints(Rect bounds) {
            return new int[]{bounds.right, bounds.top, bounds.right, bounds.bottom, bounds.left, bounds.centerY()};
        }

        @Override
        public Drawable newDrawable() {
            return new LeftArrow(this);
        }
    }
}
