/*
 * Draws one line of text centred in its bounds, using its own TextPaint for size, colour,
 * fake-bold, alpha and colour filter. Its intrinsic width is the measured text width and its
 * intrinsic height is the font's full height, which a container reads to lay it out before draw.
 * Setters that change the look call invalidateSelf so the host redraws.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextTipDrawable extends Drawable {
    protected CharSequence text;
    protected TextPaint paint;
    protected float offsetX;
    protected float offsetY;
    protected float scale = 1;
    private com.talvetra.momo.android.view.tips.tip.Callback listener;

    public TextTipDrawable() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Empty or null text measures 0 wide, so getIntrinsicWidth reports 0 and getTextX falls back
     * to the middle of the bounds.
     */
    private float measureTextWidth() {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return paint.measureText(text.toString());
    }

    /**
     * The height depends only on the font, not on the text, so even empty text reports a non-zero
     * intrinsic height.
     */
    private float measureTextHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Centres the text horizontally: with bounds left 10, width 100 and text width 60, x is 10 +
     * (100 - 60) / 2 = 30.
     */
    public float getTextX() {
        Rect bounds = getBounds();
        float textWith = getIntrinsicWidth();
        return bounds.left + (bounds.width() - textWith) / 2;
    }

    public void setTextSize(float value) {
        if (this.paint != null) {
            paint.setTextSize(value);
        }
        invalidateSelf();
    }

    public void setListener(com.talvetra.momo.android.view.tips.tip.Callback listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        // Unchanged text skips the redraw; null equals null, but a null current text never equals
        // a new non-null one.
        if (equalsText(this.text, text)) {
            return;
        }
        this.text = text;
        invalidateSelf();
    }

    public void setFakeBold(boolean fakeBold) {
        if (this.paint != null) {
            paint.setFakeBoldText(fakeBold);
        }
        invalidateSelf();
    }

    protected boolean equalsText(CharSequence text, CharSequence text1) {
        if (text == null && text1 == null) {
            return true;
        }
        if (text != null && text.equals(text1)) {
            return true;
        }
        return false;
    }

    /**
     * Places the baseline so the font's top-to-bottom box is centred vertically: with top -30 and
     * bottom 8 the baseline is centerY + 38 / 2 - 8 = centerY + 11.
     */
    public float getTextY() {
        Rect bounds = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.bottom - fm.top) / 2 - fm.bottom + bounds.centerY();
    }

    public CharSequence getText() {
        return text;
    }

    public void setColor(int color) {
        if (this.paint != null) {
            paint.setColor(color);
        }
        invalidateSelf();
    }

    protected void notifyChanged() {
        if (this.listener != null) {
            this.listener.onContentChanged(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Rect bounds = getBounds();
        float textX = getTextX();
        float textY = getTextY();
        // Save and restore keep the offset and scale from reaching whatever the canvas draws next.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // Scaling pivots on the centre of the bounds, so a scale below 1 shrinks the text toward
        // the middle rather than toward a corner.
        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        canvas.drawText(text.toString(), textX, textY, paint);
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return paint != null ? paint.getAlpha() : 255;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) measureTextHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) measureTextWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint != null) {
            paint.setColorFilter(cf);
        }
        invalidateSelf();
    }
}
