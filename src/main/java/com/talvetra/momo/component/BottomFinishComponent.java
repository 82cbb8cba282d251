package com.talvetra.momo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.talvetra.momo.R;

/** The ad's end card: the award has been won; a tap on it is reported. */
public class BottomFinishComponent extends BottomComponent {
    public BottomFinishComponent(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.ad_award_won, "finish_page");
    }
}
