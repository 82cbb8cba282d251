/*
 * Draws a fixed share icon with a small count pill near the top-right corner. onMeasure resets the
 * pill rectangle to a third of the width. Each onDraw re-centers the icon and, when text is set,
 * grows the pill to fit, clears a transparent ring around it and fills it. Sizes, colors and the
 * icon are fixed at construction from resources and density conversions, so setText is the only
 * way to change what is drawn.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

public class MomentShareButton extends View {

    private Context context;
    private Point center = new Point();
    private Drawable icon;
    private String text;
    private TextPaint textPaint;
    private int textColor;
    private float textHeight;
    private RectF textRect = new RectF();
    private Paint bgPaint;
    private float textHorizontalPadding;
    private float textRectTop;
    private float textRectPaddingRight;
    private int bgColor;
    private float rectInset;

    public MomentShareButton(Context context) {
        super(context);
        initView(context);
    }

    public MomentShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MomentShareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Only grows textRect, keeping its right edge at width - textRectPaddingRight and its top at
     * textRectTop. textHorizontalPadding pads both axes. A text height of 8 with padding 2 needs a
     * height of 12.
     */
    private void expandTextRect(float w) {
        float minwidth = w + 2 * textHorizontalPadding;
        float minheight = textHeight + 2 * textHorizontalPadding;

        int width = getMeasuredWidth();

        if (minwidth > textRect.width())
            textRect.set(width - minwidth - textRectPaddingRight, textRect.top,
                    width - textRectPaddingRight, textRect.bottom);

        if (minheight > textRect.height())
            textRect.set(textRect.left, textRectTop,
                    textRect.right, minheight + textRectTop);
    }

    private void initView(Context context) {
        // The software layer lets the SRC transparent pass in drawText replace the pixels under
        // it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textColor = getResources().getColor(R.color.moment_share_text_color);
        textPaint.setColor(textColor);
        textHeight = DensityUtils.spToPx(8.0f);
        textPaint.setTextSize(textHeight);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        textHorizontalPadding = DensityUtils.dpToPx(2.0f);
        textRectTop = DensityUtils.dpToPx(10.0f);
        rectInset = DensityUtils.dpToPx(2.0f);
        textRectPaddingRight = DensityUtils.dpToPx(5.0f);
        bgColor = getResources().getColor(com.talvetra.momo.android.R.color.background_normal);
        icon = getResources().getDrawable(R.drawable.ic_moment_transmit);
    }

    /**
     * Null text draws only the icon. The outward inset and the inward inset must stay paired,
     * since textRect is reused on every draw.
     */
    private void drawText(Canvas canvas) {
        if (text != null) {
            expandTextRect(textPaint.measureText(text));

            textRect.inset(-rectInset, -rectInset);
            bgPaint.setColor(Color.TRANSPARENT);
            canvas.drawRoundRect(textRect, textRect.width(), textRect.width(), bgPaint);

            bgPaint.setColor(bgColor);
            textRect.inset(rectInset, rectInset);
            canvas.drawRoundRect(textRect, textRect.width(), textRect.width(), bgPaint);

            float x = textRect.left + (textRect.width() - textPaint.measureText(text)) / 2;
            // ascent is negative and descent positive. With height 20, ascent -9 and descent 3,
            // the baseline lands at top + (20 + 6) / 2 = top + 13.
            float y = textRect.top + (textRect.height() - (textPaint.descent() + textPaint.ascent())) / 2;

            canvas.drawText(text, x, y, textPaint);
        }
    }

    private void setDrawable(Drawable drawable) {
        // Both coordinates use the height, so on a view wider than tall the icon is centered in a
        // left-aligned square. A 100x60 view gives center (30, 30).
        center.set(getMeasuredHeight() / 2, getMeasuredHeight() / 2);

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Rect bounds = new Rect();

        // 计算图片显示的四个顶点的位置
        bounds.left = center.x - width / 2;
        bounds.top = center.y - height / 2;
        bounds.right = center.x + width / 2;
        bounds.bottom = center.y + height / 2;

        drawable.setBounds(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are recomputed on every draw, so they follow the latest measured height.
        setDrawable(icon);
        icon.draw(canvas);
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A measured width of 90 gives a pill 29.7 wide and 14.85 tall before any growth to fit
        // the text.
        float width = getMeasuredWidth() * 0.33f;
        textRect.set(getMeasuredWidth() - width - textRectPaddingRight,
                textRectTop,
                getMeasuredWidth() - textRectPaddingRight,
                width * 0.5f + textRectTop);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
