/*
 * Draws a line of text centered over a ProgressBar's normal drawing. The paint starts white,
 * center-aligned and anti-aliased. Layout attributes can override the color, the size and the text
 * itself, with the size defaulting to 30 px.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.talvetra.momo.imagebrowser.R;

/**
 * 带文字的Progressbar
 */
public class ProgressbarWithText extends ProgressBar {
    private CharSequence text;
    private Paint paint;

    public ProgressbarWithText(Context context) {
        super(context, null);
        init(context, null);
    }

    public ProgressbarWithText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        init(context, attrs);
    }

    public ProgressbarWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setTextAlign(Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        // Without attributes the text stays null until setText is called, and getText needs it
        // set.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressbarWithText);
            int color = ta.getColor(R.styleable.ProgressbarWithText_progressTextColor, 0xffffffff);
            // Read as whole pixels; 30 px is used when the attribute is absent.
            float size = ta.getDimensionPixelSize(R.styleable.ProgressbarWithText_progressTextSize, 30);
            text = ta.getText(R.styleable.ProgressbarWithText_progressText);
            paint.setColor(color);
            paint.setTextSize(size);

            ta.recycle();
        }
    }

    public String getText() {
        return text.toString();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing extra is drawn until some text is set.
        if (text == null) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        FontMetrics metrics = paint.getFontMetrics();
        // top is the gap above the text box; with height 100, metrics top -28 and bottom 8, the
        // box is 36 tall, top is 32 and the baseline is 100 - 32 - 8 = 60, so the text spans 32 to
        // 68.
        float top = (height - (metrics.bottom - metrics.top)) / 2;
        canvas.drawText(text.toString(), width / 2f, height - top - metrics.bottom, paint);
    }

    public void setText(String text) {
        this.text = text;
    }

}
