package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;

/**
 * A filled disc centred in the bounds, or a ring once an inside radius is set. The radius defaults
 * to half the smaller side of the bounds.
 */
public class ArrowBackgroundDrawable extends Drawable {

    public static final Property<ArrowBackgroundDrawable, Float> INSIDE_RADIUS_PROPERTY =
            new Property<ArrowBackgroundDrawable, Float>(Float.class, "insideRadius") {
                @Override
                public Float get(ArrowBackgroundDrawable d) {
                    return d.insideRadius;
                }

                @Override
                public void set(ArrowBackgroundDrawable d, Float value) {
                    d.setInsideRadius(value);
                }
            };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float radius = -1;
    private float insideRadius = 0;

    public ArrowBackgroundDrawable(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint.setColor(Color.WHITE);
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setInsideRadius(float insideRadius) {
        this.insideRadius = insideRadius;
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * A colour change from one colour to another, to be given its timing and built.
     */
    public ColorAnimationBuilder animateColor(int fromColor, int toColor) {
        return new ColorAnimationBuilder(ValueAnimator.ofArgb(fromColor, toColor));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = radius < 0 ? Math.min(b.width(), b.height()) / 2f : radius;
        path.reset();
        path.addCircle(b.exactCenterX(), b.exactCenterY(), r, Path.Direction.CW);
        if (insideRadius > 0) {
            path.addCircle(b.exactCenterX(), b.exactCenterY(), Math.min(insideRadius, r), Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public class ColorAnimationBuilder {
        private final ValueAnimator animator;

        ColorAnimationBuilder(ValueAnimator animator) {
            this.animator = animator;
            animator.addUpdateListener(a -> setColor((Integer) a.getAnimatedValue()));
        }

        public ColorAnimationBuilder setDuration(long duration) {
            animator.setDuration(duration);
            return this;
        }

        public ColorAnimationBuilder setInterpolator(TimeInterpolator interpolator) {
            animator.setInterpolator(interpolator);
            return this;
        }

        public Animator build() {
            return animator;
        }
    }
}
