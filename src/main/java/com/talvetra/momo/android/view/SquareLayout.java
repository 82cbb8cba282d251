/*
 * Keeps a RelativeLayout square by measuring it and its children with an exact spec equal to its
 * own default width for both dimensions.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 宽高一致
 *
 */
public class SquareLayout extends RelativeLayout {


    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));  // 初始化宽度
        // Example: a resolved width of 300px gives EXACTLY 300 for both width and height, so the
        // height from the previous line is replaced.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY); //高度和宽度一样
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
    }

}
