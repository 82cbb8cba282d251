/*
 * Ring progress indicator. onDraw strokes a full oval in the background colour, then a clockwise
 * arc from the top (270 degrees) covering progress/max of 360 degrees, both on progressRect.
 * onLayout insets progressRect from the view edges according to thickness.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.framework.utils.DensityUtils;

/**
 * 自定义圆形进度条
 */
public class CircleProgressView extends View {

    protected int backColor;//进度条背景色
    protected int fillColor;//进度条填充色
    protected int max;//进度条总进度
    protected int progress;//当前进度
    protected int thickness;//进度条宽度
    protected RectF progressRect;//进度条绘制矩形区域
    protected Rect bounds;
    protected Paint paint;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        backColor = Color.argb(50, 0, 0, 0);
        fillColor = Color.argb(255, 255, 255, 255);
        progress = 0;
        max = 100;
        // Built while thickness is still 0 and the view has no size, so both rects start empty;
        // onLayout gives them their real bounds.
        progressRect = new RectF(thickness / 2, thickness / 2, getWidth() - thickness / 2, getHeight() - thickness / 2);
        bounds = new Rect(thickness / 2, thickness / 2, getWidth() - thickness / 2, getHeight() - thickness / 2);
        thickness = DensityUtils.dpToPx(4.0f);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getBackColor() {
        return backColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getThickness() {
        return thickness;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.TRANSPARENT);//背景色设置透明
        canvas.drawPaint(paint);

        paint.setAntiAlias(true);//设置画笔为抗锯齿
        paint.setStyle(Paint.Style.STROKE);//设置画笔模式为空心
        //绘制底部背景
        paint.setColor(backColor);
        paint.setStrokeWidth(thickness);
        canvas.drawOval(progressRect, paint);
        //下面是绘制进度条
        paint.setStrokeWidth(thickness + 1);
        paint.setColor(fillColor);
        // Integer maths: progress 25 of max 100 gives 25*360/100 = 90 degrees. A max of 0 or less
        // draws no arc.
        int sweep = max > 0 ? progress * 360 / max : 0;
        canvas.drawArc(progressRect, 270, sweep, false, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Inset for the stroke. Thickness 4 gives 4-2+2 = 4. Thickness 5 gives 5-2+2 = 5, minus 1
        // for odd = 4.
        int offset = (thickness - thickness / 2) + 2;
        offset = thickness % 2 == 0 ? offset : offset - 1;
        progressRect.left = offset;
        progressRect.top = offset;
        progressRect.right = getWidth() - offset;
        progressRect.bottom = getHeight() - offset;

        bounds.left = offset;
        bounds.top = offset;
        bounds.right = getWidth() - offset;
        bounds.bottom = getHeight() - offset;
    }

    public void setBackColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setMax(int max) {
        // Neither clamps the stored progress nor redraws.
        this.max = max;
    }

    public void setProgress(int progress) {
        // Clamps to 0..max and only accepts increases. For example, at 50 a call with 30 is
        // ignored, so this method can never lower the ring.
        final int curProgress = progress > max ? max : progress;
        final int tarProgress = curProgress < 0 ? 0 : curProgress;

        if (this.progress < tarProgress) {
            // The redraw is posted, so it runs after the field is assigned below.
            this.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
            this.progress = tarProgress;
        }
    }

    public void setThickness(int thickness) {
        // Changes only the stroke width; progressRect keeps its old inset until the next layout.
        this.thickness = thickness;
        invalidate();
    }
}
