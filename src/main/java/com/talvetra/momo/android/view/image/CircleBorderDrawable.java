/*
 * Draws a bitmap filled into a rounded rectangle by RoundedBitmapDrawable, then strokes a circle
 * on top of it as a border, by default 2dp wide and opaque white. The border circle is centred in
 * the bounds and inset by half the stroke width. The reported intrinsic size comes only from
 * setIntrinsicSize, not from the bitmap.
 */
package com.talvetra.momo.android.view.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.talvetra.framework.utils.DensityUtils;

public class CircleBorderDrawable extends RoundedBitmapDrawable {
    private int strokeWidth = 0;
    private Paint borderPaint;
    /**
     * Both stay 0 until setIntrinsicSize is called, and the getters below return them in place of
     * the bitmap size.
     */
    private int intrinsicWidth;
    private int intrinsicHeight;

    public CircleBorderDrawable(Bitmap bitmap) {
        super(bitmap);
        this.strokeWidth = DensityUtils.dpToPx(2.0f);
        this.borderPaint = new Paint(1);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        setStrokeWidth((float) this.strokeWidth);
        setStrokeColor(-1);
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public void setStrokeWidth(float width) {
        // The int copy only feeds the radius inset in draw, so a width of 3.6 gives an inset of 1
        // while the paint still strokes 3.6.
        this.strokeWidth = (int) width;
        this.borderPaint.setStrokeWidth(width);
    }

    public void setStrokeColor(int color) {
        this.borderPaint.setColor(color);
    }

    public void setIntrinsicSize(int intrinsicWidth, int intrinsicHeight) {
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isReady()) {
            Rect rect = getBounds();
            float f = (float) (rect.left + rect.right);
            float f2 = (float) (rect.top + rect.bottom);
            float min = (float) Math.min(rect.width(), rect.height());
            canvas.save();
            try {
                canvas.clipRect(rect);
            } catch (Exception e) {
            }
            super.draw(canvas);
            canvas.drawCircle(0.5f * f, 0.5f * f2, (0.5f * min) - ((float) (this.strokeWidth >> 1)), this.borderPaint);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        if (this.borderPaint != null) {
            this.borderPaint.setAlpha(alpha);
        }
    }
}
