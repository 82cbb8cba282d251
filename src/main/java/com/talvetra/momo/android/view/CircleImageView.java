/*
 * Draws its image as a circle with an optional stroked ring around it. Every image setter turns
 * the drawable into a bitmap and calls updateShader. updateShader builds a BitmapShader, finds the
 * centred square inside the padding and the border and image radii, and then calls updateMatrix to
 * scale and centre the bitmap so it fills the circle. onDraw only paints the circles worked out
 * beforehand. Size, padding and border-width changes run updateShader again. The scale type is
 * fixed to CENTER_CROP, and setAdjustViewBounds(true) throws.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvetra.momo.android.R;

public class CircleImageView  extends ImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Config BITMAP_CONFIG = Config.ARGB_8888;
    /**
     * Square the image circle fills: borderRect inset by the border width minus 1.
     */
    protected final RectF imageRect = new RectF();
    protected final RectF borderRect = new RectF();
    protected final Paint imagePaint;
    protected final Paint borderPaint;

    protected int borderColor;
    protected int borderWidth;
    private final Matrix shaderMatrix = new Matrix();
    private Shader gradientShader;
    protected Bitmap bitmap;
    protected BitmapShader bitmapShader;
    protected int bitmapWidth;
    protected int bitmapHeight;
    protected float imageRadius;
    protected float borderRadius;
    /**
     * False until initView runs. A call to updateShader before then only sets pendingSetup, which
     * also keeps it from touching the paints before they exist.
     */
    protected boolean ready;
    /**
     * Records that setup was asked for before ready; initView then runs it once.
     */
    protected boolean pendingSetup;

    private ColorFilter colorFilter;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context) {
        super(context);

        imagePaint = new Paint();
        borderPaint = new Paint();
        borderColor = Color.BLACK;
        borderWidth = 0;

        initView();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        imagePaint = new Paint();
        borderPaint = new Paint();
        borderColor = Color.BLACK;
        borderWidth = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);

        a.recycle();

        initView();
    }

    /**
     * BitmapDrawables hand back their own bitmap. ColorDrawables are painted into a 2x2 bitmap.
     * Other drawables are drawn at their intrinsic size, or at the measured view size when they
     * have none. Any failure, such as createBitmap throwing on a zero size before measuring, gives
     * null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A 2x2 bitmap is enough, because a solid colour looks the same however far it is
                // scaled.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                    intrinsicWidth = getMeasuredWidth();
                    intrinsicHeight = getMeasuredHeight();
                }
                bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private void initView() {
        // Calls super directly, bypassing this class's override, which rejects every type but
        // CENTER_CROP.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    protected void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // With no bitmap, the previous shader and geometry are left as they are.
        if (bitmap == null) {
            return;
        }

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(getDrawRect());
        // The radius is measured to the middle of the stroke, because a stroke is centred on its
        // path. For example, a 100 px square with border 4 gives (100-4)/2 = 48, so the ring
        // covers 46 to 50.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        imageRect.set(borderRect);
        if (borderWidth > 0) {
            // The inset is one less than the border so the image runs under the ring. In the same
            // example the image rect is 94 wide with radius 47, one pixel past the ring's inner
            // edge at 46.
            imageRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }
        imageRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

        updateMatrix();
        invalidate();
    }

    public void setGradientColors(int startColor, int endColor) {
        // Runs across the view's current size from top-left to bottom-right. Before layout the
        // size is zero, so the gradient goes from (0,0) to (0,0). setBorderColor removes it.
        Shader shader = new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
        gradientShader = shader;
        borderPaint.setShader(shader);
        invalidate();
    }

    protected void updateMatrix() {
        final float dx;
        final float dy;
        final float scale;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A bitmap wider than the rect is scaled to
        // the rect's height and centred across; otherwise it is scaled to the width. For example,
        // 200x100 into 94x94 gives scale 0.47, width 94 and height 47, dx 0 and dy = (94-47)/2 =
        // 23.5.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
            dy = 0.0f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dx = 0.0f;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels (add 0.5, then truncate) and shifted to the rect's
        // origin.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Largest square inside the padding, centred in the leftover space. For example, 120x100 with
     * no padding gives a 100x100 square at left 10.
     */
    protected RectF getDrawRect() {
        final int w = getWidth() - getPaddingLeft() - getPaddingRight();
        final int h = getHeight() - getPaddingTop() - getPaddingBottom();
        final int size = Math.min(w, h);

        final float left = getPaddingLeft() + (w - size) / 2.0f;
        final float top = getPaddingTop() + (h - size) / 2.0f;

        return new RectF(left, top, left + size, top + size);
    }


    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Always reports CENTER_CROP, whatever the superclass holds.
     */
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), imageRadius, imagePaint);
        // The ring is drawn only when the border width is not zero.
        if (borderWidth != 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // false is ignored and super is never called, so the flag stays at the superclass's value.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int borderColor) {
        // The same colour returns early, which leaves any gradient in place. A new colour removes
        // the gradient.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setShader(null);
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        // Both radii and the image inset depend on the width, so the whole setup is run again.
        this.borderWidth = borderWidth;
        updateShader();
    }

    public void setColorFilter(ColorFilter cf) {
        if (cf == colorFilter) {
            return;
        }

        // Applies only to the image paint, not the ring; super is not called.
        colorFilter = cf;
        imagePaint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == DEFAULT_SCALE_TYPE) {
            return;
        }

        throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
}
