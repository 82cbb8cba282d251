/*
 * Stand-in for MomoTabLayout, the app maker's fork of Material's TabLayout (no registry serves it):
 * a horizontal row that holds the tabs' views.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MomoTabLayout extends LinearLayout {

    public MomoTabLayout(Context context) {
        this(context, null);
    }

    public MomoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
