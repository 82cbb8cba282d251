/*
 * Draws the parent circle image scaled about the view's centre, by factors from XML or setScale,
 * without changing the view's size or layout.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.talvetra.momo.R;

public class ScaleCircleImageView extends CircleImageView {

    private float scaleX = 1;
    private float scaleY = 1;

    public ScaleCircleImageView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public ScaleCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ScaleCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, both factors stay 1.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleCircleImageView);
            scaleX = typedArray.getFloat(0, 1);
            scaleY = typedArray.getFloat(1, 1);
            typedArray.recycle();
        }
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Negative factors are clamped to 0 and stored back, so a later draw does not check them
        // again.
        if (scaleX < 0) scaleX = 0;
        if (scaleY < 0) scaleY = 0;

        canvas.save();
        // Example: a 100x100 view at scale 0.5 uses pivot (50,50), so the content spans 25 to 75
        // on each axis.
        canvas.scale(scaleX, scaleY, getWidth()/2f, getHeight()/2f);

        super.onDraw(canvas);

        canvas.restore();
    }
}
