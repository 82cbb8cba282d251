/*
 * Draws a solid color, either as a circle at a set center and radius or as a rectangle filling the
 * drawable's bounds. All settings live in one ShapeState, which is also returned as the
 * ConstantState. Drawables made from it through newDrawable share that same state object,
 * including its Paint, so a change through one is seen by all. setColor records both a base color
 * and the current color; setAlpha then derives the current color from the base, so repeated alpha
 * changes never compound.
 */
package com.talvetra.momo.android.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ColorShapeDrawable
        extends Drawable {
    private ShapeState state;

    public ColorShapeDrawable() {
        this.state = new ShapeState();
        // The Paint is stored in the shared state, so drawables created from this state draw with
        // the same Paint.
        this.state.paint = new Paint(1);
    }

    public ColorShapeDrawable(Paint paint, int color) {
        this.state = new ShapeState();
        this.state.paint = paint;
        setColor(color);
    }

    private ColorShapeDrawable(ShapeState shapeState) {
        this.state = shapeState;
    }

    public void setRadius(float radius) {
        this.state.radius = radius;
    }

    public void setCenter(float cx, float cy) {
        this.state.centerX = cx;
        this.state.centerY = cy;
    }

    /**
     * Updates both colors so a later setAlpha scales from this new color. It invalidates only when
     * something actually changed.
     */
    public void setColor(int color) {
        if ((this.state.baseColor != color) || (this.state.color != color)) {
            this.state.color = color;
            this.state.baseColor = color;
            invalidateSelf();
        }
    }

    public void setCircle(boolean circle) {
        this.state.circle = circle;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null Paint, possible through the two-argument constructor, is replaced with a fresh
        // one on the first draw.
        if (this.state.paint == null) {
            this.state.paint = new Paint(1);
        }
        this.state.paint.setColor(this.state.color);
        // Circle mode ignores the bounds and uses only the stored center and radius; with no
        // radius set it is 0.
        if (this.state.circle) {
            canvas.drawCircle(this.state.centerX, this.state.centerY, this.state.radius, this.state.paint);
            return;
        }
        canvas.drawRect(getBounds(), this.state.paint);
    }

    public int getAlpha() {
        // The unsigned shift takes the top byte of the current color, so the result is always 0 to
        // 255.
        return this.state.color >>> 24;
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever alpha the color has.
        return PixelFormat.TRANSLUCENT;
    }

    // Scales the alpha of the base color by the given alpha and keeps its RGB part
    @Override
    public void setAlpha(int alpha) {
        // Adding alpha >> 7 maps 0..255 onto 0..256, so the later shift by 8 gives exact ends. For
        // example, alpha 255 becomes 256, and 256 * 255 >> 8 = 255; alpha 128 becomes 129, and 129
        // * 255 >> 8 = 128.
        int i = (alpha + (alpha >> 7)) * (this.state.baseColor >>> 24);
        // Shifting left then unsigned right by 8 clears the top byte, leaving only the base RGB.
        alpha = this.state.baseColor << 8 >>> 8;
        alpha = i >> 8 << 24 | alpha;
        if (this.state.color != alpha) {
            this.state.color = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter goes onto the shared Paint, so it applies to every drawable using this state.
        if (this.state.paint != null) {
            this.state.paint.setColorFilter(colorFilter);
        }
    }

    /**
     * Holds every drawing parameter. newDrawable wraps this same instance rather than a copy.
     */
    static final class ShapeState
            extends Drawable.ConstantState {
        Paint paint;
        int baseColor;
        int color;
        float radius;
        boolean circle = false;
        float centerX;
        float centerY;

        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public Drawable newDrawable() {
            return new ColorShapeDrawable(this);
        }
    }
}
