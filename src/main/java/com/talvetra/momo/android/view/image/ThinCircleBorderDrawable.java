/*
 * Draws the same bordered bitmap as a rounded bitmap plus a stroked circle, with a 1dp opaque
 * white default border. Its intrinsic size is taken from the bitmap at construction, or is 0 when
 * the bitmap is null.
 */
package com.talvetra.momo.android.view.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.talvetra.framework.utils.DensityUtils;

public class ThinCircleBorderDrawable extends RoundedBitmapDrawable {
    private int strokeWidth = 0;
    private Paint borderPaint;
    private int intrinsicWidth;
    private int intrinsicHeight;

    public ThinCircleBorderDrawable(Bitmap bitmap) {
        super(bitmap);
        if (bitmap != null) {
            this.intrinsicWidth = bitmap.getWidth();
            this.intrinsicHeight = bitmap.getHeight();
        }
        this.strokeWidth = DensityUtils.dpToPx(1.0f);
        this.borderPaint = new Paint(1);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        setStrokeWidth((float) this.strokeWidth);
        setStrokeColor(-1);
    }

    public void setStrokeWidth(float width) {
        // Truncated to int for the radius inset; the paint keeps the exact width.
        this.strokeWidth = (int) width;
        this.borderPaint.setStrokeWidth(width);
    }

    public void setStrokeColor(int color) {
        this.borderPaint.setColor(color);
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
                // A failing clip is ignored so the bitmap and border are still drawn.
                canvas.clipRect(rect);
            } catch (Exception e) {
            }
            super.draw(canvas);
            // The circle is centred at the bounds midpoint with radius half the shorter side minus
            // half the stroke: bounds 0,0,100,80 with a 2px stroke give centre (50,40) and radius
            // 39, keeping the stroke inside the bounds.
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
