/*
 * Draws an arrow pointing up, with its base along the bottom edge of the bounds and its apex at
 * the top centre. For bounds (0,0,60,30) the corners are (0,30), (60,30) and (30,0). Rotation 0
 * makes the intrinsic size length wide by width high.
 */
package com.talvetra.momo.android.view.tips.arrow;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class UpArrow extends ArrowDrawable {

    public UpArrow() {
    }

    protected UpArrow(ArrowState state) {
        super(state);
    }

    @Override
    protected ArrowState createState() {
        return new UpState();
    }

    @Override
    protected float getRotation() {
        return 0;
    }

    private static class UpState extends ArrowState {
        @Override
        protected int[] getPoints(Rect bounds) {
            return new int[]{bounds.left, bounds.bottom, bounds.right, bounds.bottom, bounds.centerX(), bounds.top};
        }

        @Override
        public Drawable newDrawable() {
            return new UpArrow(this);
        }
    }
}
