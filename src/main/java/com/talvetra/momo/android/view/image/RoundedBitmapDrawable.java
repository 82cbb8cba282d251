/*
 * Paints a bitmap through a BitmapShader into a rounded-rectangle path that fills the drawable's
 * bounds, with radii set per corner. Each draw rescales the shader so the bitmap's shorter side
 * spans the bounds width. It anchors the shader at a fixed rectangle from setClipRect or, if none
 * was set, at the canvas's current clip bounds. When the bitmap is null or recycled, or its shader
 * cannot be built, nothing is drawn.
 */
package com.talvetra.momo.android.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {
    private int bitmapWidth;
    private int bitmapHeight;
    private Paint paint;
    private BitmapShader shader;
    private Path path = new Path();
    private RectF drawRect = new RectF();
    private Rect clipRect;
    private float[] radii = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    private Matrix shaderMatrix = new Matrix();
    private boolean hasClipRect = false;

    public RoundedBitmapDrawable(Bitmap bitmap) {
        this(bitmap, 0.0f, 0.0f, 0.0f, 0.0f);
        // For a 200x100 bitmap this gives 100, so every corner gets radius 100; for a null or
        // recycled bitmap the size is -1 and the radii stay 0.
        int bhalf = Math.max(this.bitmapHeight, this.bitmapWidth) >> 1;
        if (bhalf > 0) {
            float half = (float) bhalf;
            setCornerRadii(new float[]{half, half, half, half, half, half, half, half});
        }
    }

    public RoundedBitmapDrawable(Bitmap bitmap, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (bitmap == null || bitmap.isRecycled()) {
            this.bitmapHeight = -1;
            this.bitmapWidth = -1;
        } else {
            try {
                this.shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            } catch (Exception e) {
                // Returning here leaves the shader, paint and clip rectangle unset and the size at
                // 0, so isReady is false.
                return;
            }
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
        }
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setShader(this.shader);
        // Path.addRoundRect expects x/y pairs clockwise from top-left, which is why bottomRight is
        // placed before bottomLeft despite the parameter order.
        setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        this.clipRect = new Rect();
    }

    // Scales the bitmap shader to the bounds and moves it to the clip origin.
    private void updateShaderMatrix(Canvas canvas) {
        if (this.shader != null) {
            if (!this.hasClipRect) {
                canvas.getClipBounds(this.clipRect);
            }
            Rect bounds = getBounds();
            // Only the bounds width is used: with 100-wide bounds and a 200x300 bitmap the scale
            // is 0.5, so the 200 side spans 100 pixels.
            float scale = ((float) bounds.width()) / Math.min((float) this.bitmapHeight, (float) this.bitmapWidth);
            this.shaderMatrix.reset();
            this.shaderMatrix.setScale(scale, scale);
            this.shaderMatrix.postTranslate((float) this.clipRect.left, (float) this.clipRect.top);
            this.shader.setLocalMatrix(this.shaderMatrix);
            this.drawRect.set(bounds);
        }
    }

    /**
     * Once set, this rectangle's top-left is the shader origin on every draw, and the canvas clip
     * bounds are no longer read.
     */
    public void setClipRect(int left, int top, int right, int bottom) {
        this.clipRect.set(left, top, right, bottom);
        this.hasClipRect = true;
    }

    public void setCornerRadii(float[] radii) {
        if (radii != null) {
            // Eight values are needed, an x and a y radius per corner. A null array leaves the
            // current radii unchanged. Values are copied, so later changes to the caller's array
            // have no effect.
            if (radii.length != 8) {
                throw new ArrayIndexOutOfBoundsException("radii[] needs 8 values");
            }
            int i = 0;
            while (i < radii.length) {
                this.radii[i] = radii[i];
                i++;
            }
        }
    }

    protected boolean isReady() {
        return (this.shader == null || this.paint == null) ? false : true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.shader != null && this.paint != null) {
            canvas.save();
            updateShaderMatrix(canvas);
            this.path.reset();
            this.path.addRoundRect(this.drawRect, this.radii, Path.Direction.CW);
            canvas.drawPath(this.path, this.paint);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmapHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bitmapWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.paint != null) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (this.paint != null) {
            this.paint.setColorFilter(cf);
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
