package com.talvetra.momo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.ads.AdTracker;
import com.talvetra.momo.bean.ADEntity;

/** The ad's card under the playing video: it tells what the award needs; a tap on it is reported. */
public class BottomComponent extends TextView {
    private final int textId;
    private ADEntity ad;

    public BottomComponent(Context context, AttributeSet attrs) {
        this(context, attrs, R.string.ad_award_hint, "play_card_page");
    }

    BottomComponent(Context context, AttributeSet attrs, int textId, String clickEvent) {
        super(context, attrs);
        this.textId = textId;
        setOnClickListener(v -> AdTracker.getInstance().reportEvent(ad, clickEvent));
    }

    /** location: where the ad screen's root is on the screen. */
    public void bind(ADEntity ad, int[] location) {
        this.ad = ad;
        setText(textId);
    }
}
