package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A ring of small stars that burst out from the centre to the edge of the bounds and fade.
 */
public class RingDrawable extends Drawable {
    private static final int STARS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0;

    public RingDrawable(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint.setColor(Color.WHITE);
    }

    public void reset() {
        progress = 0;
        invalidateSelf();
    }

    /**
     * One burst: progress 0 to 1 over 300 ms.
     */
    public Animator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidateSelf();
        });
        return animator;
    }

    @Override
    public void draw(Canvas canvas) {
        if (progress <= 0) {
            return;
        }
        Rect b = getBounds();
        float max = Math.min(b.width(), b.height()) / 2f;
        float distance = max * progress;
        float starRadius = max / 12f;
        paint.setAlpha((int) (255 * (1 - progress)));
        for (int i = 0; i < STARS; i++) {
            double angle = 2 * Math.PI * i / STARS;
            canvas.drawCircle(b.exactCenterX() + (float) (distance * Math.cos(angle)),
                    b.exactCenterY() + (float) (distance * Math.sin(angle)), starRadius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
