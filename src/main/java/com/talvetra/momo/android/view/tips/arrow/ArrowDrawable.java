/*
 * Draws a filled, anti-aliased triangle whose three corners a subclass's ArrowState computes from
 * the current bounds. Its intrinsic size swaps length and width according to the subclass's
 * rotation. The public constructor asks the subclass for a fresh state through createState. The
 * protected one reuses a state passed in, as newDrawable on that state does, and reapplies the
 * state's stored color to its new paint. Each draw rebuilds the path held in the state before
 * filling it.
 */
package com.talvetra.momo.android.view.tips.arrow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

abstract public class ArrowDrawable extends Drawable {
    private Paint paint;

    private ArrowState state;

    public ArrowDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        state = createState();
    }

    protected ArrowDrawable(ArrowState state) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        this.state = state;
        // Copies the shared color into this drawable's own paint, since a new Paint starts with
        // its default color.
        setColor(state.color);
    }

    abstract protected ArrowState createState();

    public ArrowDrawable setColor(int color) {
        paint.setColor(color);
        // Stored in the state as well, so drawables made from getConstantState start with this
        // color.
        state.color = color;
        return this;
    }

    abstract protected float getRotation();

    public void setLength(int length) {
        this.length = length;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Length is the triangle's base and width its depth. They live on the drawable, not the state,
     * so a drawable from newDrawable starts again at these defaults.
     */
    private int length = 60;
    private int width = 30;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The path is rebuilt from the current bounds on each draw, so the triangle fills whatever
        // bounds it has. The path sits in the state, so every drawable made from that state shares
        // it.
        state.buildPath(bounds);
        canvas.save();
        canvas.drawPath(state.path, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return state;
    }

    @Override
    public int getIntrinsicHeight() {
        // The rotation is cut to an int, and only 0 and 180 count as up or down arrows. With the
        // defaults, an up arrow is 60 wide by 30 high, while 90 or -90 gives 30 wide by 60 high.
        int r = (int) getRotation();
        if (r == 0 || r == 180)
            return width;
        return length;
    }

    @Override
    public int getIntrinsicWidth() {
        int r = (int) getRotation();
        if (r == 0 || r == 180)
            return length;
        return width;
    }

    /**
     * Holds what the drawables of one direction share: the color, one Path object and, through
     * getPoints, the corner positions.
     */
    protected abstract static class ArrowState extends Drawable.ConstantState {
        private int color;

        public ArrowState() {
            super();
            if (path == null) {
                path = new Path();
            }
        }

        /**
         * Must return six values: the x and y of three corners, in drawing order, taken from the
         * bounds.
         */
        protected abstract int[] getPoints(Rect bounds);

        private void buildPath(Rect bounds) {
            // Clears the previous triangle first, so a change of bounds leaves no old contour in
            // the path.
            path.reset();
            int[] points = getPoints(bounds);
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.close();
        }

        protected Path path;

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }


}
