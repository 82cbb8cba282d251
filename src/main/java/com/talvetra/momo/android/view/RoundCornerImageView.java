/*
 * Image view that always draws itself through a CornerClipper, so its content is cut to a rounded
 * rectangle. The clip path is rebuilt on each size change and by the radius setters, using
 * per-corner radii while any of them is nonzero and otherwise the single radius from the radius
 * attribute or setCornerRadius.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.util.CornerClipper;

/**
 * <p> 圆角 ImageView</p>
 * <p> 1. 支持四角自定义圆角大小。</p>
 * <p> 2. 支持全部四角/左上角-右上角-左下角-右下角圆角</p>
 */
public class RoundCornerImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final CornerClipper clipper = new CornerClipper();
    private CornerClipper.ClipDrawCallback clipCallback;

    private float cornerRadius = 0;
    /**
     * Eight values as x and y pairs for top-left, top-right, bottom-right and bottom-left, the
     * layout Path.addRoundRect takes.
     */
    private float[] cornerRadii = new float[8];

    private boolean hasCornerRadii;

    public RoundCornerImageView(Context context) {
        super(context);
        // No attributes here, so the radius stays 0, but the draw callback is still created.
        readAttributes(null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void updatePath(int w, int h) {
        clipPath.reset();
        if (hasCornerRadii) {
            clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadii, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        }
        clipper.setClipPath(clipPath);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);

            cornerRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_radius, 0);

            array.recycle();
        }
        clipCallback = new CornerClipper.ClipDrawCallback() {
            @Override
            public void drawContent(Canvas canvas) {
                // Runs the image view's own draw, so the clipper's callback does not recurse into
                // the override.
                RoundCornerImageView.super.draw(canvas);
            }
        };
    }

    /**
     * Argument order is top-left, top-right, bottom-right, bottom-left. Each radius goes in an
     * even slot and is copied to the odd slot after it, so (4, 8, 0, 0) becomes 4, 4, 8, 8, 0, 0,
     * 0, 0; all zeros switch back to the single radius.
     */
    public void setCornerRadii(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }
        cornerRadii[0] = topLeftRadius;
        cornerRadii[2] = topRightRadius;
        cornerRadii[4] = bottomRightRadius;
        cornerRadii[6] = bottomLeftRadius;
        for (int i = 1; i < cornerRadii.length; i += 2) {
            cornerRadii[i] = cornerRadii[i - 1];
        }

        hasCornerRadii = cornerRadii[0] != 0 || cornerRadii[2] != 0 || cornerRadii[4] != 0 || cornerRadii[6] != 0;
        updatePath(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // No offscreen layer is requested.
        clipper.draw(canvas, clipCallback, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    /**
     * Takes effect only while no per-corner radius is set, since updatePath prefers cornerRadii
     * then.
     */
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        updatePath(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    /**
     * Only stores the array; it is read at the next path rebuild and only while hasCornerRadii is
     * true.
     */
    public void setRadii(float[] radii) {
        cornerRadii = radii;
    }
}
