/*
 * Draws a round selection marker. When selected with non-empty text, it draws a ring around a
 * filled circle and centers the text in it; when selected with empty text, it draws nothing. When
 * unselected, it draws a ring and a fill of the same radius. setSelected and setText redraw, while
 * the color setters take effect only at the next draw.
 */
package com.talvetra.momo.album.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

public class SelectView extends View {
    private String text = "";
    /**
     * Kept here instead of in View's state; the override below never calls super, so drawable
     * states do not change.
     */
    private boolean selected;
    float strokeWidth;

    private TextPaint textPaint;
    private Paint strokePaint;
    private Paint fillPaint;

    // default color
    private int shadowColor = DensityUtils.getColor(R.color.album_item_shadow_color);
    private int ringColor = -1;
    private int bgColorSelected = 0xff3E65FF;
    private int bgColorUnselected = 0x19ffffff;
    private int textColor = -1;


    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private float dpToPx(float dp){
        return dp * getResources().getDisplayMetrics().density;
    }

    private float spToPx(float sp){
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    private void initPaints(){
        strokeWidth = dpToPx(2F);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setShadowLayer(DensityUtils.dpToPx(2F), 0F, 0F, shadowColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        // Scaled density makes the text follow the user's font size setting.
        textPaint.setTextSize(spToPx(15F));
        textPaint.setFakeBoldText(true);
    }

    private void drawRing(Canvas canvas, int ringColor, int bgColor, boolean fill){
        int w = getWidth(), h = getHeight();
        int hw = w - getPaddingLeft() - getPaddingRight();
        int hh = h - getPaddingBottom() - getPaddingTop();
        // Half the smaller padded side, while the center stays the view's center regardless of
        // padding. With 60x60, no padding and a 6px stroke, size is 30, the ring radius 27 and the
        // fill radius 24 when filled.
        int size = Math.min(hw >> 1, hh >> 1);
        float strokeRadius, fillRadius;

        if (fill){
            strokeRadius = size - strokeWidth * 0.5F;
            fillRadius = size - strokeWidth * 1F;
        } else {
            strokeRadius = size - strokeWidth * 0.5F;
            // When unfilled, the fill is drawn after the ring at the same radius, so it covers the
            // ring's inner half-stroke.
            fillRadius = strokeRadius;
        }

        strokePaint.setColor(ringColor);
        fillPaint.setColor(bgColor);
        canvas.drawCircle(w >> 1, h >> 1, strokeRadius, strokePaint);
        canvas.drawCircle(w >> 1, h >> 1, fillRadius, fillPaint);
    }

    private void drawContent(Canvas canvas, boolean selected){
        if (selected){
            if (TextUtils.isEmpty(text)) return;
            drawRing(canvas, ringColor, bgColorSelected, true);
            int x = (int)(getWidth() - textPaint.measureText(text));
            // Ascent is negative, so this centers the text box vertically: height 60, ascent -40
            // and descent 10 give a baseline of (60-10+40)/2 = 45.
            int y = (int)(getHeight() - textPaint.descent() - textPaint.ascent());
            // Set on each draw, so a color from setTextColor applies at the next redraw.
            textPaint.setColor(textColor);
            canvas.drawText(text, x >> 1, y >> 1, textPaint);
        } else {
            drawRing(canvas, ringColor, bgColorUnselected, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas, selected);
    }

    public void setBgColorSelected(int color){
        this.bgColorSelected = color;
    }

    public void setBgColorUnSelected(int color){
        this.bgColorUnselected = color;
    }

    public void setRingColor(int color){
        this.ringColor = color;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public void setText(String text){
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

}
