package com.talvetra.framework.base.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Draws a tab layout's selection bar under the selected tab's view. */
public class TabSlidingIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabSlidingIndicator() {
        paint.setColor(0xFFFF6868);
    }

    public void draw(Canvas canvas, View selectedTab, float heightPx) {
        if (selectedTab == null) {
            return;
        }
        canvas.drawRect(selectedTab.getLeft(), selectedTab.getBottom() - heightPx, selectedTab.getRight(),
                selectedTab.getBottom(), paint);
    }
}
