package com.talvetra.momo.feed.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-down-to-close panel as layouts use it.
 */
public class SimpleScrollSwitchView extends BaseScrollSwitchView {
    public SimpleScrollSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
