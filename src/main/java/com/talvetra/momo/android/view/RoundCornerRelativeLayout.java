/*
 * Draws a RelativeLayout with rounded corners chosen per corner and an optional stroked border.
 * The values are read from the RoundCornerLayout styleable in the constructor and can be changed
 * through the setters. Whenever the size or a setting changes, updatePaths rebuilds an outer path
 * and an inset path. A CornerClipper receives the outer path and draws the view content through a
 * callback to the framework draw, while dispatchDraw strokes the inset path after the children.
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
import android.widget.RelativeLayout;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.util.CornerClipper;

public class RoundCornerRelativeLayout extends RelativeLayout {

    /**
     * Pixel radii for each corner. Zero means a square corner; when all four are zero and there is
     * no border, no helper is kept.
     */
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;

    private int borderWidth = 0;
    /**
     * Replaced in loadAttributes on every construction path, with transparent used when the
     * attribute is missing.
     */
    private int borderColor = Color.BLACK;

    /**
     * Takes precedence over borderColor in initBorderPaint when non-null.
     */
    private Shader borderShader;

    /**
     * Full-bounds outline given to roundHelper as the clip path.
     */
    private final Path borderPath = new Path();
    /**
     * Outline inset by half the border width and stroked as the border in dispatchDraw; nothing is
     * clipped to it here.
     */
    private final Path clipPath = new Path();

    private Paint borderPaint;
    private CornerClipper roundHelper;

    /**
     * Goes to the framework draw via super, so the helper draws the content without calling back
     * into this class's draw() forever.
     */
    private CornerClipper.ClipDrawCallback drawCallback;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Outer radii gain ceil(border/2) where nonzero, and the inner rect is inset by border/2 with
     * the unchanged radii, so the centred stroke meets the view edge. Example: border 4, radius 8,
     * 80x40 view: half is 2, so the outer radius is 10 on (0,0,80,40); the inner rect is
     * (2,2,78,38) with radius 8, and the 4px stroke spans 0 to 4 from each edge.
     */
    private void updatePaths(int width, int height) {

        int halfBorderWidth = (int) Math.ceil(borderWidth * 1f / 2f);
        // Zero radii are not enlarged, so square corners stay square.
        float tlr = topLeftRadius > 0 ? topLeftRadius + halfBorderWidth : 0;
        float trr = topRightRadius > 0 ? topRightRadius + halfBorderWidth : 0;
        float blr = bottomLeftRadius > 0 ? bottomLeftRadius + halfBorderWidth : 0;
        float brr = bottomRightRadius > 0 ? bottomRightRadius + halfBorderWidth : 0;

        borderPath.reset();
        borderPath.addRoundRect(new RectF(0, 0, width, height),
                new float[] {tlr, tlr, trr, trr, brr, brr, blr, blr},
                Path.Direction.CW);
        // Only present while rounding is active.
        if (roundHelper != null) {
            roundHelper.setClipPath(borderPath);
        }
        float borderInset = borderWidth * 1f  / 2f;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(borderInset, borderInset, width-borderInset, height-borderInset),
                new float[] {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                Path.Direction.CW);

    }

    /**
     * Each corner attribute falls back to the generic radius, which defaults to 0.
     * updateRoundingState runs after borderWidth is read, because a border alone also enables the
     * helper.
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
     * True when the width is positive. The paint is rebuilt on every call with the current shader
     * or color, the shader taking priority. A non-positive width clears the paint, so no stroke is
     * drawn.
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
     * Returns true when rounding or a border is needed. Turning willNotDraw off makes the
     * framework call the draw() override for this ViewGroup. The helper and callback are created
     * once and then kept.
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
                        RoundCornerRelativeLayout.super.draw(canvas);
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

        // Paths are rebuilt from the measured size only when rounding stays on; invalidate runs
        // regardless.
        if (updateRoundingState()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Stroked after the children so the border covers them; skipped before the first size has
        // been applied.
        if (borderPaint != null && !clipPath.isEmpty()) {
            // Draw stroke after content.
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws through the helper with its clip path and the needsLayer flag when rounding is
        // active, and falls back to the plain draw otherwise.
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
        // The shader is dropped so initBorderPaint applies the color.
        this.borderShader = null;
        if (initBorderPaint()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    public void setBorderShader(Shader shader) {
        this.borderShader = shader;
        // Passing null returns the paint to borderColor. Paths are rebuilt only if the border
        // width is positive.
        if (initBorderPaint()) {
            updatePaths(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    /**
     * Paths are rebuilt for any width. Zero or less removes the border paint.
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
