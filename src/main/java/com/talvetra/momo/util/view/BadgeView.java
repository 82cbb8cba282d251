package com.talvetra.momo.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.mmutil.ColorUtils;

import java.util.List;

/**
 * A row of small labels (badges), one per item given to setData.
 */
public class BadgeView extends LinearLayout {

    /** One label: its text and background colour ("#rrggbb"). */
    public static class Badge {
        public final String text;
        public final String bgColor;

        public Badge(String text, String bgColor) {
            this.text = text;
            this.bgColor = bgColor;
        }
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Badge> badges) {
        removeAllViews();
        int pad = Math.round(3 * getResources().getDisplayMetrics().density);
        for (Badge badge : badges) {
            TextView label = new TextView(getContext());
            label.setText(badge.text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setTextColor(0xFFFFFFFF);
            label.setBackgroundColor(ColorUtils.parseColor(badge.bgColor, 0xFF3BB3FA));
            label.setPadding(pad, 0, pad, 0);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad;
            addView(label, lp);
        }
    }
}
