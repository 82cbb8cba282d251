package com.talvetra.momo.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import java.lang.ref.WeakReference;

/**
 * A span that shows a drawable in place of its text, with the drawable kept between draws.
 * Vertical alignment: 0 bottom of the line, 1 on the baseline, other values centred in the line.
 */
public abstract class BaseDynamicDrawableSpan extends ReplacementSpan {
    protected final int verticalAlignment;
    private WeakReference<Drawable> drawableRef;

    protected BaseDynamicDrawableSpan(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public abstract Drawable getDrawable();

    protected Drawable getCachedDrawable() {
        Drawable d = drawableRef != null ? drawableRef.get() : null;
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        if (d == null) {
            return;
        }
        int height = d.getBounds().height();
        int transY;
        if (verticalAlignment == 0) {
            transY = bottom - height;
        } else if (verticalAlignment == 1) {
            transY = y - height;
        } else {
            transY = (top + bottom - height) / 2;
        }
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
