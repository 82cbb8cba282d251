package com.talvetra.framework.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.MomoViewPager;

/**
 * The pager of the app's tab screens.
 */
public class ScrollViewPager extends MomoViewPager {
    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
