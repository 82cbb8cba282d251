/*
 * Draws the current drawable's bitmap scaled to fit and centered in the view, optionally turned
 * around the vertical axis with a 3D Camera. getBitmap caches the bitmap until setImageDrawable
 * clears it. onSizeChanged records the size used for the fit, and setRotateDegree sets the angle
 * that onDraw applies around the view's center.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.cosmos.mdlog.MDLog;

public class GiftImageView extends HandyImageView {

    private Matrix matrix;
    private Matrix rotationMatrix;
    private Camera camera;
    private int viewWidth;
    private int viewHeight;
    /**
     * -1 is the sentinel that skips the camera step; rotationMatrix starts as the identity, so
     * nothing rotates until a real angle is set.
     */
    private float rotateDegree = -1f;
    private Bitmap bitmap;


    public GiftImageView(Context context) {
        this(context, null);
    }

    public GiftImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initObjects();
    }

    private void initObjects() {
        camera = new Camera();
        matrix = new Matrix();
        rotationMatrix = new Matrix();
    }

    private void updateMatrix() {
        if (bitmap != null) {
            matrix.setRectToRect(
                    new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
    }

    /**
     * A drawable that is not a BitmapDrawable, or a null drawable, makes the cast or call throw,
     * so the cache stays null and nothing is drawn. Extraction is retried on every draw.
     */
    private Bitmap getBitmap() {
        try {
            if (bitmap == null) {
                bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * super.onDraw is not called, so only this bitmap is painted.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        bitmap = getBitmap();
        matrix.reset();
        // Fitting uses the size from onSizeChanged; before that arrives, both sizes are 0.
        updateMatrix();
        if (rotateDegree != -1f) {
            camera.save();
            camera.rotateY(rotateDegree);
            camera.getMatrix(rotationMatrix);
            camera.restore();

            if (viewWidth != 0 && viewHeight != 0) {
                // Camera rotates about the origin, so the matrix shifts the view center to the
                // origin first and back afterwards. For a 200×100 view the shifts are (−100, −50)
                // and (100, 50). The unary minus applies before the shift, so an odd width of 201
                // gives −101.
                rotationMatrix.preTranslate(-viewWidth >> 1, -viewHeight >> 1);
                rotationMatrix.postTranslate(viewWidth >> 1, viewHeight >> 1);
            }
        }
        // Post-concatenating applies the fit first and then the rotation to the fitted image.
        matrix.postConcat(rotationMatrix);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MDLog.d("kkkkkkkk", "w:%s  h:%s", w, h);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing the cache makes the next draw pull the bitmap from the new drawable.
        super.setImageDrawable(drawable);
        bitmap = null;
    }

    /**
     * Only stores the angle and redraws; the matrix is rebuilt inside onDraw.
     */
    public void setRotateDegree(float degree) {
        rotateDegree = degree;
        invalidate();
    }
}
