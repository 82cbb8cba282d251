/*
 * Renders one Unicode code point as anti-aliased text that fills the smaller side of the bounds.
 * setCodePoint stores the code point in a ConstantState and caches its string form, setBounds
 * sizes the paint, and draw paints the string with its baseline on the bottom edge.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class CodePointDrawable extends Drawable {
    private TextPaint paint;
    private CodePointState state;
    private String text;

    public CodePointDrawable() {
        init();
    }

    public CodePointDrawable(int codePoint) {
        init();
        setCodePoint(codePoint);
    }

    private void init() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        state = new CodePointState();
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above
     * that, and throws IllegalArgumentException for values outside the Unicode range.
     */
    private String codePointToString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * When the no-argument constructor was used, this must run before the first draw, because text
     * starts out null.
     */
    public void setCodePoint(int codePoint) {
        state.codePoint = codePoint;
        text = codePointToString(codePoint);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The text starts at the left edge with its baseline on the bottom edge, so descenders
        // extend below the bounds.
        canvas.drawText(text, bounds.left, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Rect bounds = getBounds();
        // Example: bounds 100 wide and 60 high give a text size of 60 pixels.
        int min = Math.min(bounds.width(), bounds.height());
        paint.setTextSize(min);
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    private static class CodePointState extends ConstantState {
        private int codePoint;

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public Drawable newDrawable() {
            return new CodePointDrawable(codePoint);
        }
    }
}
