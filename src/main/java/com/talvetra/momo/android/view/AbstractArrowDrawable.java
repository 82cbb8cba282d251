/*
 * Draws a filled polygon by default, whose corner points a subclass computes relative to the
 * drawable's bounds, with an optional shift and an optional circular clip. Every bounds change
 * goes through setBounds, which stores the unshifted rectangle, shifts it by offsetX and offsetY,
 * asks computePoints for new points and rebuilds path from them. draw then only paints that cached
 * path. The two TranslateProperty constants let Property-based code read and write the offsets,
 * and each write runs the same bounds steps again. Arrow width and height can come from theme
 * attributes, and values given directly override those of a referenced style.
 */
package com.talvetra.momo.android.view;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;

import com.talvetra.momo.R;

public abstract class AbstractArrowDrawable extends Drawable {
    /**
     * Property handles for the two offsets; the name string decides which offset a
     * TranslateProperty reads and writes.
     */
    public static final TranslateProperty translateXProperty = new TranslateProperty("TranslateX");
    public static final TranslateProperty translateYProperty = new TranslateProperty("TranslateY");

    /**
     * Arrow size in pixels, set from attributes or setters; the base class only stores it, and
     * subclasses read it in computePoints.
     */
    protected int arrowWidth = 0;
    protected int arrowHeight = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int color = Color.WHITE;

    private Rect clipRect;
    /**
     * Circle built by setClipRadius; while null, no circular clip is applied.
     */
    private Path clipPath;

    /**
     * Corner offsets relative to the top-left of the shifted bounds. Subclasses must fill every
     * entry in computePoints, since updatePath reads each one.
     */
    protected Point[] points;
    protected Paint paint;
    protected Path path;
    /**
     * The unshifted rectangle last passed to setBounds. The offset setters replay it, so a new
     * shift is applied to the original rectangle and not on top of one that is already shifted.
     */
    private Rect bounds;

    public AbstractArrowDrawable() {
        initFields();
    }

    public AbstractArrowDrawable(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        initFields();

        // If the attribute at index 2 holds a resource id, that id is read as a style and its
        // values are applied first. The directly resolved array is applied second, so its width
        // and height win over the style's.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ArrowDrawable, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(2, -1);
        TypedArray styleA = null;
        if (styleId != -1) {
            styleA = theme.obtainStyledAttributes(styleId, R.styleable.ArrowDrawable);
        }
        readAttributes(styleA);
        readAttributes(a);
    }

    /**
     * Applies only the attributes present in the array and falls back to the current field value.
     * The array is recycled here, so each TypedArray may be passed in only once. Null is ignored,
     * which covers the case where no style is referenced.
     */
    private void readAttributes(TypedArray a) {
        if (a != null) {
            int count = a.getIndexCount();
            int resId;
            for (int n = 0; n < count; n++) {
                resId = a.getIndex(n);
                switch (resId) {
                    case 0:
                        setArrowWidth(a.getDimensionPixelOffset(resId, arrowWidth));
                        break;

                    case 1:
                        setArrowHeight(a.getDimensionPixelOffset(resId, arrowHeight));
                        break;
                }
            }
            a.recycle();
        }
    }

    private void initFields() {
        // Five empty slots; a subclass may replace the array with one of another length, because
        // updatePath uses whatever length is present.
        points = new Point[5];
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        bounds = new Rect();
    }

    /**
     * Starts at the bounds' top-left, draws a line to each point shifted by that corner, then
     * closes back to the start. Example: bounds at (5,0) with points (20,5) and (0,10) give lines
     * to (25,5) and (5,10).
     */
    protected void updatePath() {
        Rect b = getBounds();
        int left = b.left;
        int top = b.top;

        path.reset();
        path.moveTo(left, top);
        int length = points.length;
        for (int n = 0; n < length; n++) {
            addPoint(left, top, n);
        }
        path.close();
    }

    /**
     * Takes effect on the next draw, because paint receives the color only there.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * (x, y) is the top-left of the shifted bounds; subclasses can override this to emit other
     * segments than straight lines.
     */
    protected void addPoint(int x, int y, int n) {
        path.lineTo(x + points[n].x, y + points[n].y);
    }

    /**
     * Must fill points from the given, already shifted bounds; setBounds calls it before
     * updatePath.
     */
    protected abstract void computePoints(Rect bounds);

    public int getOffsetX() {
        return offsetX;
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
    }

    /**
     * Replays the stored unshifted bounds so the new offset is applied afresh, then requests a
     * redraw. Example: bounds (0,0,20,10) with offsetX 5 give drawn bounds (5,0,25,10).
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        setBounds(bounds);
        invalidateSelf();
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        setBounds(bounds);
        invalidateSelf();
    }

    /**
     * The circle is centred on the unshifted bounds at the moment of the call and is not
     * recomputed when the bounds change later, so call this after the bounds are set.
     */
    public void setClipRadius(int radius) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();
        clipPath.addCircle((bounds.left + bounds.right) / 2.0F, (bounds.top + bounds.bottom) / 2.0F, radius, Path.Direction.CCW);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore around the clip keep it from affecting whatever the canvas draws
        // afterwards.
        canvas.save();
        if (DrawUtils.canClip(canvas)) {
            if (clipPath != null) {
                // From API 28 only intersect and difference region operations are accepted, so the
                // replace operation is used only on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    canvas.clipPath(clipPath);
                } else {
                    canvas.clipPath(clipPath, Region.Op.REPLACE);
                }
            } else if (clipRect != null) {
                canvas.clipRect(clipRect);
            }
        }
        // The color is applied at draw time, so setColor and setAlpha need not touch paint.
        paint.setColor(color);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Keeps red, green and blue and replaces only alpha. For example, WHITE with alpha 128
        // becomes 0x80FFFFFF.
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Drawable.setBounds(Rect) also ends up here, so both forms store, shift and rebuild.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        // getBounds() now returns the shifted rectangle, which computePoints and updatePath then
        // use.
        super.setBounds(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
        computePoints(getBounds());
        updatePath();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Maps its name to one of the two offsets; any other name makes get return null and set do
     * nothing.
     */
    private static final class TranslateProperty extends Property<AbstractArrowDrawable, Integer> {
        public TranslateProperty(String name) {
            super(Integer.class, name);
        }

        @Override
        public Integer get(AbstractArrowDrawable object) {
            String name = getName();
            if (name == null) {
                return null;
            }

            int number = -1;
            switch (name) {
                case "TranslateX":
                    number = 0;
                    break;
                case "TranslateY":
                    number = 1;
                    break;
                default:
                    break;
            }

            switch (number) {
                case 0:
                    return object.getOffsetX();

                case 1:
                    return object.getOffsetY();

                default:
                    break;
            }
            return null;
        }

        /**
         * value is unboxed when passed to the offset setter, so a null value throws
         * NullPointerException.
         */
        @Override
        @SuppressWarnings("ConstantConditions")
        public void set(AbstractArrowDrawable object, Integer value) {
            String name = getName();
            if (name == null) {
                return;
            }

            int number = -1;
            switch (name) {
                case "TranslateX":
                    number = 0;
                    break;
                case "TranslateY":
                    number = 1;
                    break;
                default:
                    break;
            }

            switch (number) {
                case 0:
                    object.setOffsetX(value);
                    break;

                case 1:
                    object.setOffsetY(value);
                    break;

                default:
                    return;
            }
        }
    }
}
