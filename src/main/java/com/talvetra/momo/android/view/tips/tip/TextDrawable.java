package com.talvetra.momo.android.view.tips.tip;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

public class TextDrawable extends TextTipDrawable {


    private StaticLayout layout;

    /**
     * Width of the widest line. Needs layout to be non-null.
     */
    private float measureTextWidth() {
        float maxWidth = 0;
        for (int i = 0, length = layout.getLineCount(); i < length; i++) {
            maxWidth = Math.max(layout.getLineWidth(i), maxWidth);
        }
        return maxWidth;
    }


    @Override
    public void setText(CharSequence charSequence) {
        // Unchanged text keeps the existing layout and skips invalidation.
        if (equalsText(text, charSequence)) {
            return;
        }

        if (charSequence == null) {
            text = null;
            layout = null;
            invalidateSelf();
        } else {
            text = charSequence;
            layout = null;
            invalidateSelf();
        }
    }

    @Override
    public void setTextSize(float value) {
        // A new size needs new line breaks, so the next draw builds the layout again.
        if (paint.getTextSize() != value) {
            layout = null;
        }
        super.setTextSize(value);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Bounds narrower than the widest line need new line breaks.
        if (layout != null && bounds.width() < getIntrinsicWidth()) {
            layout = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Rect rect = getBounds();

        // After a change of text, size or narrower bounds, the first draw only builds the layout
        // and calls notifyChanged. The text is painted on a later draw.
        if (layout == null) {
            layout = new StaticLayout(text, paint, rect.width(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            notifyChanged();
        } else {
            canvas.save();
            canvas.clipRect(rect);
            canvas.translate(rect.left, rect.top);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Until a layout has been built, the size comes from the superclass.
        if (layout == null) {
            return super.getIntrinsicHeight();
        }
        return layout.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        if (layout == null) {
            return super.getIntrinsicWidth();
        }
        return (int) measureTextWidth();
    }
}
