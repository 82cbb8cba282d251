/*
 * Image view that can be pinned to a fixed measured size with setWidth and setHeight, and that,
 * while it has no drawable, draws its alt text in brackets centred in its bounds. With no drawable
 * and no alt text, it draws as a normal rounded-corner image view.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.StringUtils;

/**
 * 根据标签设置宽高
 */
public class MGifImageView extends RoundCornerImageView {
    private int width;
    private int height;
    private String alt;
    private TextPaint textPaint;

    public MGifImageView(Context context) {
        super(context);
    }

    public MGifImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MGifImageView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            if (!StringUtils.isEmpty((CharSequence) alt)) {
                // Paint is created lazily on the first text draw and reused afterwards.
                if (textPaint == null) {
                    textPaint = new TextPaint();
                    textPaint.setTextSize(DensityUtils.toPx(13f));
                    textPaint.setAntiAlias(true);
                    textPaint.setColor(getResources().getColor(R.color.text_content));
                }
                String word = "[" + alt + "]";
                int textWidth = (int) textPaint.measureText(word);
                // When the bracketed alt is wider than the view, a generic label is used instead;
                // that label is not checked against the width.
                if (textWidth > getMeasuredWidth()) {
                    word = "[表情]";
                    textWidth = (int) textPaint.measureText(word);
                }
                // Centres the text: the baseline y is (height - ascent - descent) / 2 with ascent
                // negative, e.g. height 40, ascent -12, descent 3 gives 24.
                canvas.drawText(word, (getMeasuredWidth() - textWidth) / 2,
                        (getMeasuredHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
            } else {
                super.onDraw(canvas);
            }

        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive to take effect, and then the parent's measure specs are
        // ignored; setting only one falls back to normal measuring.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
