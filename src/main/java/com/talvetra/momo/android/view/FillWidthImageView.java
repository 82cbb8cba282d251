/*
 * An ImageView that scales its image to fill the measured width and sets its own height to keep
 * the aspect ratio. Constructors switch to matrix scaling; fitting then runs on a new drawable or
 * resource, at once if the view has a width, otherwise through a posted runnable. The fitted size
 * is stored and returned from onMeasure.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 按图片宽度铺满宽度
 */
public class FillWidthImageView extends ImageView {

    private final Matrix displayMatrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private final RectF imageRect = new RectF();

    private int fittedWidth;
    private int fittedHeight;

    /**
     * Stays false while the ImageView constructor runs, so a drawable set from there skips fitting
     * before this class's fields are ready.
     */
    private boolean needsFit = false;

    public FillWidthImageView(Context context) {
        super(context);
        super.setScaleType(ScaleType.MATRIX);
        needsFit = true;
    }

    public FillWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        needsFit = true;
        fitIfNeeded();
    }

    public FillWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        needsFit = true;
        fitIfNeeded();
    }

    private RectF mapImageRect(Matrix m) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            m.mapRect(imageRect);
            return imageRect;
        }
        return null;
    }

    private void fitIfNeeded() {
        if (needsFit) {
            scheduleFit();
        }
    }

    private void scheduleFit() {
        // Before the first measure the width is 0, so the fit is handed to a runnable posted to
        // the view's message queue.
        if (getMeasuredWidth() <= 0) {
            post(new FillWidthImageViewFitRunnable(this));
        } else {
            applyFitWidth();
        }
    }

    void applyFitWidth() {
        // baseMatrix is not changed anywhere in this class, so the mapped rect is the drawable's
        // intrinsic size.
        Matrix m = getDisplayMatrix();
        RectF r = mapImageRect(m);
        if (r == null) return;

        float originHeight = r.height();
        float originWidth = r.width();
        float targetWidth = getMeasuredWidth();

        // A 400 by 300 image in a 1080 wide view gives scale 2.7, so the view is measured 1080 by
        // 810.
        float scale = targetWidth / originWidth;
        m.postScale(scale, scale);

        fittedHeight = (int) (originHeight * scale);
        fittedWidth = (int) targetWidth;

        setImageMatrix(m);
        requestLayout();
    }

    protected Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        return displayMatrix;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no drawable, or until a fit has stored a nonzero size, the normal ImageView
        // measuring applies.
        if (getDrawable() == null || fittedWidth == 0 || fittedHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(fittedWidth, fittedHeight);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitIfNeeded();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitIfNeeded();
    }
}
