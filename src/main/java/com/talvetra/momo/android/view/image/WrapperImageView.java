/*
 * Image view that draws an extra drawable over its image: a wrapperSize square placed by
 * wrapperGravity inside the padded area, optionally clipped to a circle. An arrow background
 * drawable can sit behind it, scaled about the center of its own bounds. Setters and attribute
 * parsing store values and call updateContentBounds, which needs a measured size, so onMeasure
 * sets measured and recomputes the bounds. Drawing uses either the initial translate and initScale
 * or the animated offset and scale. Three listeners feed ValueAnimator values into scale,
 * background scale and offsets.
 */
package com.talvetra.momo.android.view.image;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.ArrowBackgroundDrawable;
import com.talvetra.momo.android.view.DrawUtils;

public class WrapperImageView extends ImageView {
    private ArrowBackgroundDrawable backDrawable;
    private Drawable wrapperDrawable;
    /**
     * startScale comes from attributes and seeds clipScale, the scale applied to the back
     * drawable.
     */
    private float startScale = 1, clipScale = 1;
    private boolean roundDrawable = false;
    private Path clipPath = null;
    /**
     * layoutBounds is the padded view area, contentBounds is the wrapper's placed square, and
     * wrapperBounds is the back drawable's square.
     */
    private Rect layoutBounds, contentBounds, wrapperBounds;
    private int wrapperGravity = 85;
    private int wrapperSize = 0;
    private float scale = 1, initScale = 1;
    private int marginHorizontal = 0, marginVertical = 0;
    private float offsetX = 0, offsetY = 0, startOffsetX, startOffsetY;
    /**
     * needBackDrawable is the configured setting and backDrawn is the live switch. Both must be
     * true for the back drawable to draw.
     */
    private boolean needBackDrawable, backDrawn;
    /**
     * Set on the first measure. Before that, bounds are not computed and invalidation is skipped.
     */
    private boolean measured = false;
    private int scaleDuration = 300, alphaDuration = 300, clipDuration = 800;
    /**
     * 0 - draw at the initial translation and initial scale
     */
    private int translateMode = 0;
    /**
     * Each listener casts the animated value to Float, so it must be attached to a float animator.
     */
    private final AnimatorUpdateListener scaleListener = animation -> updateScale(animation);
    private final AnimatorUpdateListener clipListener = animation -> updateClipScale(animation);
    private final AnimatorUpdateListener marginListener = animation -> updateMargins(animation);


    public WrapperImageView(Context context) {
        this(context, null);
    }

    public WrapperImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * The back drawable is a square twice wrapperSize, centered in layoutBounds, so wrapperSize 40
     * gives an 80 by 80 square. It reads layoutBounds, which updateContentBounds fills.
     */
    private void updateWrapperBounds() {
        if (!measured || backDrawable == null)
            return;
        int size = wrapperSize * 2;
        int gravity = Gravity.CENTER;
        Gravity.apply(gravity, size, size, layoutBounds, wrapperBounds);
        backDrawable.setBounds(wrapperBounds);
    }

    /**
     * Interpolates the offset from its start toward the signed margin. With start 0, right gravity
     * and margin 20 the target is -20, so a value of 0.5 gives -10.
     */
    private void updateMargins(ValueAnimator animation) {
        float ration = (Float) animation.getAnimatedValue();
        offsetX = startOffsetX + (getHorizontalMargin() - startOffsetX) * ration;
        offsetY = startOffsetY + (getVerticalMargin() - startOffsetY) * ration;
        invalidateIfReady();
    }

    /**
     * The rectangles are allocated before the null check, so views built without attributes can
     * still measure. The back drawable exists only when attributes are given. A resource id at
     * index 6 names a style that is applied first, so the view's own attributes override it.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        layoutBounds = new Rect();
        contentBounds = new Rect();
        wrapperBounds = new Rect();

        if (context == null || attrs == null)
            return;
        Theme theme = context.getTheme();
        backDrawable = new ArrowBackgroundDrawable(theme, attrs, defStyleAttr, defStyleRes);
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.WrapperImageView, defStyleAttr, defStyleRes);
        TypedArray dynamicA = null;
        int styleId = a.getResourceId(6, -1);
        if (styleId != -1)
            dynamicA = theme.obtainStyledAttributes(styleId, R.styleable.WrapperImageView);
        applyAttributes(dynamicA);
        applyAttributes(a);
    }

    /**
     * Only attributes actually present are visited, so missing ones keep their current values. The
     * array is recycled at the end.
     */
    private void applyAttributes(TypedArray a) {
        if (a != null) {
            int count = a.getIndexCount();
            int id;
            for (int i = 0; i < count; i++) {
                id = a.getIndex(i);
                switch (id) {
                    case 1:
                        setInitScale(a.getFloat(id, initScale));
                        break;
                    case 0:
                        startScale = a.getFloat(id, startScale);
                        clipScale = startScale;
                        break;
                    case 7:
                        int rawId = a.getResourceId(id, 0);
                        if (rawId > 0) {
                            setWrapperDrawable(getResources().getDrawable(rawId, null));
                        }
                        break;
                    case 5:
                        setRoundDrawable(a.getBoolean(id, roundDrawable));
                        break;
                    case 2:
                        setWrapperMarginHorizontal(a.getDimensionPixelOffset(id, marginHorizontal));
                        break;
                    case 3:
                        setWrapperMarginVertical(a.getDimensionPixelOffset(id, marginVertical));
                        break;
                    case 8:
                        // Bits 1, 2, 4 and 8 map to left, right, top and bottom, so a value of 10
                        // gives RIGHT | BOTTOM. Zero keeps the current gravity.
                        int gravity = a.getInt(id, 0);
                        if (gravity > 0) {
                            boolean left = (gravity & 1) == 1;
                            boolean right = (gravity & 2) == 2;
                            boolean top = (gravity & 4) == 4;
                            boolean bottom = (gravity & 8) == 8;
                            int g = 0;
                            g = left ? g | Gravity.LEFT : g;
                            g = right ? g | Gravity.RIGHT : g;
                            g = top ? g | Gravity.TOP : g;
                            g = bottom ? g | Gravity.BOTTOM : g;
                            setWrapperGravity(g);
                        }
                        break;
                    case 9:
                        setWrapperSize(a.getDimensionPixelSize(id, wrapperSize));
                        break;
                    case 4:
                        setNeedBackDrawable(a.getBoolean(id, needBackDrawable));
                    default:
                        break;
                }
            }
            a.recycle();
        }
    }

    /**
     * Recomputes the padded area, places a wrapperSize square in it by gravity and rebuilds the
     * clip path from the new bounds. Skipped until measured and while no wrapper drawable is set.
     */
    private void updateContentBounds() {
        if (!measured || wrapperDrawable == null)
            return;
        final int pl = getPaddingLeft(), pr = getPaddingRight(), pt = getPaddingTop(), pb = getPaddingBottom();
        layoutBounds.set(pl, pt, getMeasuredWidth() - pr, getMeasuredHeight() - pb);
        Gravity.apply(wrapperGravity, wrapperSize, wrapperSize, layoutBounds, contentBounds);
        wrapperDrawable.setBounds(contentBounds);
        updateClipPath();
    }

    /**
     * The back drawable shows only while its scale is above 1, so an animation ending at 1 or
     * below hides it.
     */
    private void updateClipScale(ValueAnimator animation) {
        clipScale = (Float) animation.getAnimatedValue();
        if (clipScale <= 1)
            backDrawn = false;
        else
            backDrawn = true;
        invalidateIfReady();
    }

    /**
     * Builds a circle inscribed in the wrapper bounds with radius half the width, so a 60-pixel
     * square gives radius 30. Turning rounding off drops the path, so no clip is applied.
     */
    private void updateClipPath() {
        if (roundDrawable) {
            if (clipPath == null)
                clipPath = new Path();
            clipPath.reset();
            if (wrapperDrawable != null) {
                Rect bounds = wrapperDrawable.getBounds();
                clipPath.addCircle(bounds.centerX(), bounds.centerY(), bounds.width() >> 1, Path.Direction.CCW);
            }
        } else
            clipPath = null;
    }

    private void updateScale(ValueAnimator animation) {
        setScale((Float) animation.getAnimatedValue());
    }

    private void invalidateIfReady() {
        if (measured) {
            invalidate();
        }
    }

    /**
     * Negated for right gravity, so a positive margin moves the wrapper inward from the right
     * edge. getVerticalMargin does the same for bottom gravity.
     */
    private int getHorizontalMargin() {
        if ((wrapperGravity & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.RIGHT)
            return marginHorizontal;
        else
            return -marginHorizontal;
    }

    /**
     * Offset from the wrapper's placed square to the center of the padded area. Layout width 300
     * and wrapper width 60 give x 120, negated to -120 for right gravity, which moves a
     * right-aligned wrapper to the center.
     */
    private int[] getInitTranslate() {
        int x = 0, y = 0;
        x = (layoutBounds.width() - contentBounds.width()) >> 1;
        y = (layoutBounds.height() - contentBounds.height()) >> 1;
        if ((wrapperGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            x = -x;
        }
        if ((wrapperGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            y = -y;
        }
        return new int[]{x, y};
    }

    private int getVerticalMargin() {
        if ((wrapperGravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.BOTTOM)
            return marginVertical;
        else
            return -marginVertical;
    }

    private void setScale(float scale) {
        this.scale = scale;
        invalidateIfReady();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // wrapper
        if (wrapperDrawable != null) {
            // The outer save keeps translate, scale and clip confined to the wrapper and undoes
            // them afterwards.
            canvas.save();


            // back drawable
            if (needBackDrawable && backDrawn && backDrawable != null) {
                // The inner save limits clipScale to the back drawable, so it does not scale the
                // wrapper.
                canvas.save();
                canvas.scale(clipScale, clipScale, wrapperBounds.centerX(), wrapperBounds.centerY());
                backDrawable.draw(canvas);
                canvas.restore();
            }
            // wrapper
            int cx = (null != contentBounds) ? contentBounds.centerX() : 0;
            int cy = (null != contentBounds) ? contentBounds.centerY() : 0;
            // In mode 0 with initScale other than 1, the wrapper is moved to the center and scaled
            // by initScale about its own center. Otherwise the animated offsets and scale apply.
            if (translateMode == 0 && initScale != 1) {
                int[] xy = getInitTranslate();
                canvas.translate(xy[0], xy[1]);
                if (null != contentBounds)
                    canvas.scale(initScale, initScale, cx, cy);
            } else {
                if (offsetX != 0 || offsetY != 0)
                    canvas.translate(offsetX, offsetY);
                if (null != contentBounds)
                    canvas.scale(scale, scale, cx, cy);
            }

            // The clip is set after translate and scale, so the circle moves and scales with the
            // wrapper. From Android P, clipPath accepts only intersect and difference ops, so the
            // single-argument form is used there.
            if (DrawUtils.canClip(canvas) && clipPath != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    canvas.clipPath(clipPath);
                } else {
                    canvas.clipPath(clipPath, Region.Op.REPLACE);
                }
            }
            wrapperDrawable.draw(canvas);

            canvas.restore();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content bounds must be computed before wrapper bounds, because the wrapper bounds read
        // the layoutBounds that updateContentBounds sets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measured = true;
        updateContentBounds();
        updateWrapperBounds();
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
        invalidateIfReady();
    }

    /**
     * Also sets backDrawn, so the back drawable shows at once until a clip update brings clipScale
     * to 1 or below.
     */
    public void setNeedBackDrawable(boolean needBackDrawable) {
        this.needBackDrawable = needBackDrawable;
        this.backDrawn = needBackDrawable;
    }

    public void setRoundDrawable(boolean roundDrawable) {
        this.roundDrawable = roundDrawable;
        updateContentBounds();
        invalidateIfReady();
    }

    public void setWrapperDrawable(Drawable wrapperDrawable) {
        this.wrapperDrawable = wrapperDrawable;
        updateContentBounds();
        invalidateIfReady();
    }

    public void setWrapperGravity(int wrapperGravity) {
        this.wrapperGravity = wrapperGravity;
        updateContentBounds();
        invalidateIfReady();
    }

    /**
     * Margins are not used directly in drawing. They are the targets read by updateMargins.
     */
    public void setWrapperMarginHorizontal(int wrapperMarginHorizontal) {
        this.marginHorizontal = wrapperMarginHorizontal;
        invalidateIfReady();
    }

    public void setWrapperMarginVertical(int wrapperMarginVertical) {
        this.marginVertical = wrapperMarginVertical;
        invalidateIfReady();
    }

    /**
     * A size change resizes the placed square and, through updateContentBounds, the clip circle.
     * The back drawable square is updated on the next measure.
     */
    public void setWrapperSize(int wrapperSize) {
        this.wrapperSize = wrapperSize;
        updateContentBounds();
        invalidateIfReady();
    }
}
