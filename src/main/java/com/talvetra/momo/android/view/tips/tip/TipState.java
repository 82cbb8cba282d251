/*
 * Pairs a TipDrawable with the anchor rectangle, offsets and position it was shown with, and
 * passes drawing on to the tip.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.graphics.Canvas;
import android.graphics.Rect;

class TipState {
    public TipDrawable tip;
    public Rect anchorBounds;
    public int position;
    public int offsetX;
    public int offsetY;

    public TipState() {
    }

    public TipState(TipDrawable text) {
        super();
        this.tip = text;
    }

    public TipState(TipDrawable tip, Rect anchorBounds, int offsetX, int offsetY, int position) {
        super();
        this.tip = tip;
        this.anchorBounds = anchorBounds;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.position = position;
    }

    public void draw(Canvas canvas) {
        if (tip != null) {
            tip.draw(canvas);
        }
    }

    @SuppressWarnings("EqualsMayBeEquivalent")
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TipState another = (TipState) obj;
        // Equality looks only at the tip, so two states for the same tip match even when their
        // anchors or offsets differ, and two states without a tip are equal.
        return tip != null ? tip.equals(another.tip) : another.tip == null;
    }
}
