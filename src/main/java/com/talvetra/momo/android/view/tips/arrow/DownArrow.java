/*
 * Draws an arrow pointing down, with its base along the top edge of the bounds and its apex at the
 * bottom centre. For bounds (0,0,60,30) the corners are (0,0), (60,0) and (30,30). Rotation 180
 * makes the intrinsic size length wide by width high.
 */
package com.talvetra.momo.android.view.tips.arrow;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DownArrow extends ArrowDrawable {
    public DownArrow() {
    }

    protected DownArrow(ArrowState state) {
        super(state);
    }

    @Override
    protected ArrowState createState() {
        return new DownState();
    }

    @Override
    protected float getRotation() {
        return 180;
    }

    private static class DownState extends ArrowState {
        @Override
        protected int[] getPoints(Rect bounds) {
            return new int[]{bounds.left, bounds.top, bounds.right, bounds.top, bounds.centerX(), bounds.bottom};
        }

        @Override
        public Drawable newDrawable() {
            return new DownArrow(this);
        }
    }
}
