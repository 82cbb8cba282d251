/*
 * FrameLayout whose height is always its given width divided by ratio, ignoring the parent's
 * height spec; width 570 with the default 0.57 gives exactly 1000.
 */
package com.talvetra.momo.album.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvetra.momo.R;

public class RatioFrameLayout extends FrameLayout {
    protected float ratio = 0.57f;

    public RatioFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        // Reads the first attribute of the styleable and falls back to 0.57 when the XML sets
        // none.
        ratio = array.getFloat(0, 0.57f);
        array.recycle();
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec)/getRatio()), MeasureSpec.EXACTLY));
    }

    public void setRatio(float ratio){
        this.ratio = ratio;
        // Re-measures so the new height takes effect.
        requestLayout();
    }
}
