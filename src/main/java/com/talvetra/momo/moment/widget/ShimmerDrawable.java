package com.talvetra.momo.moment.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Draws one line of text, in its own colour and size, at the left of its bounds and centred
 * vertically; no text draws nothing.
 */
public class ShimmerDrawable extends Drawable {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (text == null) {
            return;
        }
        Rect b = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, b.left, b.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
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
