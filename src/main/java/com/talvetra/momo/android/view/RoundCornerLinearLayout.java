/*
 * Draws a LinearLayout with per-corner rounded corners and an optional stroked border. Radii,
 * border width and color come from the RoundCornerLayout styleable at construction, or from the
 * public setters afterwards. updatePaths turns these values into two paths: the outer one is
 * handed to a CornerClipper, which draw() runs with a callback into the framework draw, and the
 * inset one is stroked by dispatchDraw over the children. Setters rebuild the paths from the
 * measured size, and onSizeChanged rebuilds them from the new size.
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
import android.widget.LinearLayout;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.util.CornerClipper;

public class RoundCornerLinearLayout extends LinearLayout {

    /**
     * Corner radii in pixels. A radius of 0 keeps that corner square, and four zero radii with no
     * border turn the rounding helper off.
     */
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;

    private int borderWidth = 0;
    /**
     * Every constructor ends in loadAttributes, which overwrites this value and uses transparent
     * when the attribute is absent.
     */
    private int borderColor = Color.BLACK;

    /**
     * When non-null, initBorderPaint uses this instead of borderColor.
     */
    private Shader borderShader;

    /**
     * Outline over the full view bounds, passed to roundHelper as its clip path.
     */
    private final Path borderPath = new Path();
    /**
     * Outline inset by half the border width; dispatchDraw strokes it to draw the border rather
     * than clipping with it.
     */
    private final Path clipPath = new Path();

    private Paint borderPaint;
    private CornerClipper roundHelper;

    /**
     * Calls the framework draw through super, so the helper can draw the content without
     * re-entering this class's draw() and recursing.
     */
    private CornerClipper.ClipDrawCallback drawCallback;

    public RoundCornerLinearLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * The outer path grows each nonzero radius by half the border, rounded up. The inner path
     * keeps the raw radii on a rect inset by exactly half the border, so a stroke of borderWidth
     * centred on it reaches the view edge. Example: border 5, radius 10, 100x60 view: half is
     * ceil(2.5)=3, so the outer radius is 13 on (0,0,100,60); the inner rect is
     * (2.5,2.5,97.5,57.5) with radius 10, and the 5px stroke covers 0 to 5 from each edge.
     */
    private void updatePaths(int width, int height) {

        int halfBorderWidth = (int) Math.ceil(borderWidth * 1.0f / 2f);
        // A zero radius stays zero, so a square corner does not pick up a small curve the size of
        // half the border.
        float tlr = topLeftRadius > 0 ? topLeftRadius + halfBorderWidth : 0;
        float trr = topRightRadius > 0 ? topRightRadius + halfBorderWidth : 0;
        float blr = bottomLeftRadius > 0 ? bottomLeftRadius + halfBorderWidth : 0;
        float brr = bottomRightRadius > 0 ? bottomRightRadius + halfBorderWidth : 0;

        borderPath.reset();
        borderPath.addRoundRect(new RectF(0, 0, width, height),
                new float[] {tlr, tlr, trr, trr, brr, brr, blr, blr},
                Path.Direction.CW);
        // Null when rounding is inactive; the outer path is then built but not used.
        if (roundHelper != null) {
            roundHelper.setClipPath(borderPath);
        }

        float borderInset = borderWidth * 1.0f  / 2f;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(borderInset, borderInset, width-borderInset, height-borderInset),
                new float[] {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                Path.Direction.CW);

    }

    /**
     * The generic radius attribute is the fallback for each corner-specific radius. The rounding
     * state and the paint are set only after every value is read, because updateRoundingState
     * checks borderWidth as well as the radii.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);

        final int defaultRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_radius, 0);

        topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_topLeftRadius, defaultRadius);
        topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_topRightRadius, defaultRadius);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_bottomLeftRadius, defaultRadius);
        bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_bottomRightRadius, defaultRadius);

        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_borderWidth, 0);
        borderColor = typedArray.getColor(R.styleable.RoundCornerLayout_borderColor, Color.TRANSPARENT);

        typedArray.recycle();

        updateRoundingState();
        initBorderPaint();

    }

    /**
     * Returns whether a border will be drawn. A new paint is built on each call so it picks up the
     * current shader or color; the shader wins when both are set. A width of 0 or less nulls the
     * paint, and dispatchDraw then skips the stroke.
     */
    private boolean initBorderPaint() {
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
     * Returns true when any corner is rounded or a border width is set. setWillNotDraw(false)
     * makes the framework call draw() on this ViewGroup instead of skipping it, which the draw()
     * override needs. An existing helper and callback are reused rather than recreated.
     */
    private boolean updateRoundingState() {
        if (topLeftRadius == 0
                && topRightRadius == 0
                && bottomLeftRadius == 0
                && bottomRightRadius == 0
                && borderWidth <= 0) {
            roundHelper = null;
            drawCallback = null;
            return false;
        } else {
            setWillNotDraw(false);
            if (roundHelper == null) {
                roundHelper = new CornerClipper();
            }
            if (drawCallback == null) {
                drawCallback = new CornerClipper.ClipDrawCallback() {
                    @Override
                    public void drawContent(Canvas canvas) {
                        RoundCornerLinearLayout.super.draw(canvas);
                    }
                };
            }
            return true;
        }
    }

    public void setCornerRadii(int tlr, int trr, int blr, int brr) {
        topLeftRadius = tlr;
        topRightRadius = trr;
        bottomLeftRadius = blr;
        bottomRightRadius = brr;

        // Paths are rebuilt only while rounding is active; the view is redrawn either way.
        if (updateRoundingState()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The border is drawn after the children so it lies on top of them. The path is empty
        // until a size has been applied.
        if (borderPaint != null && !clipPath.isEmpty()) {
            // Draw stroke after content.
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With a helper, drawing goes through the callback using the helper's clip path and the
        // needsLayer result; without one, the view draws normally.
        if (roundHelper != null) {
            roundHelper.draw(canvas, drawCallback, CornerClipper.needsLayer(this));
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
        // Clearing the shader lets the new color take effect, because initBorderPaint prefers a
        // shader.
        this.borderShader = null;
        if (initBorderPaint()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    public void setBorderShader(Shader shader) {
        this.borderShader = shader;
        // A null shader makes the paint fall back to borderColor. Paths are rebuilt only when a
        // border width is set.
        if (initBorderPaint()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    /**
     * Rebuilds the paths for any width. A width of 0 or less removes the border paint.
     */
    public void setBorderWidth(int width) {
        this.borderWidth = width;
        initBorderPaint();
        updatePaths(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public void setRadius(int radius) {
        setCornerRadii(radius, radius, radius, radius);
    }
}
