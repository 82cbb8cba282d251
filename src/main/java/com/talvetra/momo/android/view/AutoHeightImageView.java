/*
 * An ImageView that takes its width from the measure spec and sets its height from the ratio
 * passed to setRatio.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自动设置高度的imageview
 */
public class AutoHeightImageView extends ImageView
{

    private int heightRatio;
    private int widthRatio;

    public AutoHeightImageView(Context context)
    {
        super(context);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setRatio(int widthRatio, int heightRatio)
    {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    /**
     * Computes height as heightRatio / widthRatio × width in double and then truncates it; for
     * example, a ratio of 16:9 and a width of 320 give 180. setRatio should be called before
     * measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);

        int height = (int) (1.0 * heightRatio / widthRatio * width);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec), height);
    }

}
