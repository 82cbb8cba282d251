/*
 * Clips a RelativeLayout's children to a circle centred in the view. onSizeChanged renders an
 * alpha-only mask bitmap holding a filled circle. dispatchDraw draws the children into an
 * offscreen layer and blends the mask over them, so only pixels inside the circle remain.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

    private Paint maskPaint;

    private Bitmap maskBitmap;

    public RoundRelativeLayout(Context context) {
        super(context);
        initPaint();
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines the DST_IN blend to the children, keeping what is beneath the view
        // intact. DST_IN keeps child pixels only where the mask has alpha; with no mask, the
        // children show unclipped.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        }
        // The mode is reset so the circle drawn in onSizeChanged uses a plain paint.
        maskPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            maskBitmap = null;
            return;
        }

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        // Integer halves of the size left after padding. Example: 200x100 with 10 padding on every
        // side gives min(180/2, 80/2) = 40.
        int maskRadius = Math.min((w - horizontalPadding)/2, (h - verticalPadding)/2);

        Bitmap srcBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);

        Canvas canvas = new Canvas(srcBitmap);
        canvas.drawCircle(w/2f, h/2f, maskRadius, maskPaint);

        maskBitmap = srcBitmap;
    }
}
