/*
 * Draws six animated star drawables: three on the left edge and three on the right, at top, center
 * and bottom. Each star's size and position are randomly nudged. Only the first drawable has this
 * view as its callback, so its invalidate and schedule requests redraw the whole view and repaint
 * all six stars. Auto animation starts when the view is attached, with the other stars starting
 * after a random delay, and cancelInvalidate is called on each star at detach.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.talvetra.framework.utils.DensityUtils;

import java.util.Random;

public class StarView extends View {
    private SingleStarDrawable[] drawables;
    private int[] gravities;

    /**
     * Every entry is white, so getRandomColor always returns white.
     */
    private static final int[] colors = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};

    private Random random;

    /**
     * Uniform in [-size, size]. Example: size 9 gives nextInt(19), which is 0 to 18, minus 9.
     */
    private int randomOffset(int size) {
        return random.nextInt((size << 1) +1) - size;
    }

    /**
     * Between 0 and twice 3dp in px, so the base offset is never negative.
     */
    private int getHorizontalMarginRandom() {
        int importantDelta = DensityUtils.dpToPx(3f);
        return importantDelta + randomOffset(importantDelta);
    }

    private int getVerticalMarginRandom() {
        int importantDelta = DensityUtils.dpToPx(4.5f);
        return randomOffset(importantDelta);
    }

    private int getRandomColor() {
        int index = random.nextInt(colors.length);
        return colors[index];
    }

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStars(context, attrs, defStyle, 0);
    }

    private void initStars(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        random = new Random();
        Resources.Theme theme = context.getTheme();
        drawables = new SingleStarDrawable[6];
        gravities = new int[6];

        for (int i = 0; i < gravities.length; i++) {
            // i % 3 picks the row and i < 3 picks the side. Indices 0 and 3 sit at the top, 1 and
            // 4 at the center, and 2 and 5 at the bottom.
            switch (i % 3) {
                case 0:
                    gravities[i] = Gravity.TOP;
                    break;
                case 1:
                    gravities[i] = Gravity.CENTER;
                    break;
                case 2:
                    gravities[i] = Gravity.BOTTOM;
                    break;
                default:
                    break;
            }
            if (i < 3) {
                gravities[i] |= Gravity.LEFT;
            } else {
                gravities[i] |= Gravity.RIGHT;
            }

            drawables[i] = new SingleStarDrawable(theme, attrs, defStyle);
            int width = drawables[i].getWidth();
            int height = drawables[i].getHeight();

            // Size jitter of up to ±3dp in width and ±4.5dp in height around each drawable's own
            // size.
            drawables[i].setWidth(width + randomOffset(DensityUtils.dpToPx(3f)));
            drawables[i].setHeight(height + randomOffset(DensityUtils.dpToPx(4.5f)));

            // Only this drawable routes its redraw and timing through the overrides at the end of
            // this class.
            if (i == 0) {
                drawables[i].setCallback(this);
            }
        }
        drawables[0].setColor(getRandomColor());
        drawables[1].setColor(getRandomColor());
        drawables[2].setColor(getRandomColor());
        drawables[3].setColor(getRandomColor());
        drawables[4].setColor(getRandomColor());
        drawables[5].setColor(getRandomColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawables != null) {
            for (SingleStarDrawable d : drawables) {
                if (d != null) {
                    Rect rect = d.getBounds();
                    // The canvas is moved to each star's top-left corner and restored after
                    // drawing it, so offsets do not build up from one star to the next.
                    canvas.save();
                    canvas.translate(rect.left, rect.top);
                    d.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The area inside the padding that gravity places each star in.
        Rect parent = new Rect(getPaddingLeft(), getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        if (gravities != null && drawables != null && gravities.length == 6 && drawables.length == 6) {
            for (int i = 0; i < 6; i++) {
                Rect rect = new Rect();
                Gravity.apply(gravities[i], drawables[i].getWidth(), drawables[i].getHeight(), parent, rect);
                // New random offsets are drawn on every measure pass, so the stars shift whenever
                // the view is remeasured.
                int xOffset = getHorizontalMarginRandom();
                int yOffset = getVerticalMarginRandom();
                // Indices 3 to 5 (right gravity) get their horizontal offset negated.
                if (i >= 3) {
                    // The base horizontal offset is never negative, so left stars move right and
                    // right stars move left, both toward the middle.
                    xOffset = 0 - xOffset;
                }
                rect.offset(xOffset, yOffset);
                drawables[i].setBounds(rect);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (drawables != null) {
            for (int i = 0; i < drawables.length; i++) {
                final SingleStarDrawable d = drawables[i];
                if (d != null) {
                    // The first star starts at once; the others start after 300 ± 300 ms, that is
                    // 0 to 600 ms.
                    if (i == 0) {
                        d.setAutoAnim(true);
                    } else {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                d.setAutoAnim(true);
                            }
                        }, 300 + randomOffset(300));
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawables != null) {
            for (SingleStarDrawable d : drawables) {
                if (d != null) {
                    d.cancelInvalidate();
                }
            }
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Matched by identity with the first star; any other drawable is handled by View's default
        // behavior.
        if (drawables != null && drawables.length > 0 && drawable == drawables[0]) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable what, long when) {
        if (drawables != null && drawables.length > 0 && drawable == drawables[0]) {
            // The drawable gives an absolute uptime, which is turned into a delay from now for
            // postDelayed.
            postDelayed(what, when - SystemClock.uptimeMillis());
        } else {
            super.scheduleDrawable(drawable, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable what) {
        if (drawables != null && drawables.length > 0 && drawable == drawables[0]) {
            removeCallbacks(what);
        } else {
            super.unscheduleDrawable(drawable, what);
        }
    }
}
