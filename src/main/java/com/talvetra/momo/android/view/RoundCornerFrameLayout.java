/*
 * FrameLayout that clips itself and its children to a rounded rectangle whose four corners can
 * differ, and can stroke a border along that edge. Attributes are read once at construction;
 * updateClipper and updateBorderPaint decide whether a clipper and a border paint exist, and
 * updatePaths rebuilds the outer clip path and the inner border path from the size. draw routes
 * through CornerClipper, whose callback runs FrameLayout's own draw, and dispatchDraw strokes the
 * border after the children. Each setter updates the affected state, rebuilds the paths and
 * invalidates.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.util.CornerClipper;

/**
 * 四角可以不同圆角的 FrameLayout
 */
public class RoundCornerFrameLayout extends FrameLayout {

    /**
     * The outer path is the clip shape given to the clipper; the inner path is the centre line of
     * the border stroke.
     */
    private final Path outerPath = new Path();
    private final Path innerPath = new Path();

    // 圆角大小
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;

    // 边框宽度
    private int borderWidth = 0;

    // 边框颜色
    private int borderColor = Color.BLACK;

    // 边框渐变 Shader
    private Shader borderShader;

    // 边框画笔
    private Paint borderPaint;

    // 圆角裁剪
    private CornerClipper clipper;
    private CornerClipper.ClipDrawCallback clipCallback;

    public RoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void updatePaths(int measuredWidth, int measuredHeight) {
        float outerTopLeftRadius = 0;
        float outerTopRightRadius = 0;
        float outerBottomLeftRadius = 0;
        float outerBottomRightRadius = 0;

        // 边框宽度的一半，向上取整
        int half = (int) Math.ceil((borderWidth * 1.0f) / 2);

        if (topLeftRadius > 0) {
            outerTopLeftRadius = topLeftRadius + half;
        }

        if (topRightRadius > 0) {
            outerTopRightRadius = topRightRadius + half;
        }

        if (bottomLeftRadius > 0) {
            outerBottomLeftRadius = bottomLeftRadius + half;
        }

        if (bottomRightRadius > 0) {
            outerBottomRightRadius = bottomRightRadius + half;
        }

        // 更新外边框的 path
        outerPath.reset();
        // Radii go as x and y pairs for top-left, top-right, bottom-right and bottom-left, the
        // corner order Path.addRoundRect uses.
        outerPath.addRoundRect(new RectF(0, 0, measuredWidth, measuredHeight), new float[]{
                outerTopLeftRadius,
                outerTopLeftRadius,
                outerTopRightRadius,
                outerTopRightRadius,
                outerBottomRightRadius,
                outerBottomRightRadius,
                outerBottomLeftRadius,
                outerBottomLeftRadius
        }, Path.Direction.CW);
        if (clipper != null) {
            clipper.setClipPath(outerPath);
        }

        // 更新内边框的 path
        // 边框宽度的一半
        float halfBorderWidth = borderWidth * 1.0f / 2;
        innerPath.reset();
        innerPath.addRoundRect(new RectF(halfBorderWidth, halfBorderWidth,
                measuredWidth - halfBorderWidth, measuredHeight - halfBorderWidth),
                new float[]{
                        topLeftRadius,
                        topLeftRadius,
                        topRightRadius,
                        topRightRadius,
                        bottomRightRadius,
                        bottomRightRadius,
                        bottomLeftRadius,
                        bottomLeftRadius,
                }, Path.Direction.CW);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // The plain radius attribute is the default for each corner, so a per-corner attribute
        // overrides only its own corner.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);

        int defaultRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_radius, 0);

        topLeftRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_topLeftRadius, defaultRadius);
        topRightRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_topRightRadius, defaultRadius);
        bottomLeftRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_bottomLeftRadius, defaultRadius);
        bottomRightRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_bottomRightRadius, defaultRadius);

        borderWidth = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_borderWidth, 0);
        // Defaults to 0, fully transparent, when the attribute is absent, not to the BLACK field
        // value.
        borderColor = array.getColor(R.styleable.RoundCornerLayout_borderColor, 0);

        array.recycle();

        updateClipper();
        updateBorderPaint();
    }

    /**
     * Returns true when a border will be drawn; a width of zero or less drops the paint, so
     * dispatchDraw skips the border.
     */
    private boolean updateBorderPaint() {
        if (borderWidth > 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeJoin(Paint.Join.ROUND);
            borderPaint.setStrokeCap(Paint.Cap.ROUND);
            if (borderShader != null) {
                borderPaint.setShader(borderShader);
            } else {
                borderPaint.setColor(borderColor);
            }
            return true;
        } else {
            borderPaint = null;
            return false;
        }
    }

    /**
     * Clipping is set up when any radius is nonzero or a border exists; otherwise the clipper is
     * dropped, false is returned and draw falls back to the plain path.
     */
    private boolean updateClipper() {
        if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0 || borderWidth > 0) {
            // Without this, a layout with no background can have draw skipped in favour of
            // dispatchDraw, bypassing the clipping override.
            setWillNotDraw(false);
            if (clipper == null) {
                clipper = new CornerClipper();
            }
            if (clipCallback == null) {
                clipCallback = new CornerClipper.ClipDrawCallback() {
                    @Override
                    public void drawContent(Canvas canvas) {
                        // Calls FrameLayout's draw, not this class's, so the clipper's callback
                        // does not loop back into the override.
                        RoundCornerFrameLayout.super.draw(canvas);
                    }
                };
            }
            return true;
        } else {
            clipper = null;
            clipCallback = null;
            return false;
        }
    }

    /**
     * Argument order is top-left, top-right, bottom-left, bottom-right. Paths are rebuilt only
     * while clipping is active; before layout the measured size is zero and onSizeChanged rebuilds
     * them later.
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;

        if (updateClipper()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the border sits on top; the empty check skips it until a
        // size has produced the path.
        if (borderPaint != null && !innerPath.isEmpty()) {
            canvas.drawPath(innerPath, borderPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipper != null) {
            // Whether an offscreen layer is used is left to CornerClipper.needsLayer for this
            // view.
            clipper.draw(canvas, clipCallback, CornerClipper.needsLayer(this));
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePaths(w, h);
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        // Clearing the shader lets the new color take effect, since a shader otherwise wins.
        this.borderShader = null;
        if (updateBorderPaint()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    public void setBorderShader(Shader shader) {
        this.borderShader = shader;
        if (updateBorderPaint()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        updateBorderPaint();
        // Always rebuilt, because both the outer radii and the inner inset depend on the width.
        updatePaths(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public void setRadius(int radius) {
        setCornerRadii(radius, radius, radius, radius);
    }
}
