package com.talvetra.momo.android.view.tips.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size layer over an activity's content that draws its tips next to their anchors. Arrow
 * position 1 to 4 puts the arrow on the tip's left, top, right or bottom side, so the tip stands
 * right of, below, left of or above the anchor; 0 (no arrow) stands above it. The offsets move the
 * tip; it is kept marginEdge inside the layer and the arrow points at the anchor's center.
 */
public class TipViewLayout extends View {
    private final List<TipState> tips = new ArrayList<>();
    private int marginEdge;
    private int backgroundRadius;
    private boolean touchToHideAll;
    private boolean touchHideNeedNotify = true;
    private boolean hideAllAndTouchInterrupt;
    private boolean handleEvent;

    private final Callback<TipDrawable> contentListener = new Callback<TipDrawable>() {
        @Override
        public void onContentChanged(TipDrawable tip) {
            TipState state = find(tip);
            if (state != null) {
                layoutTip(state);
                invalidate();
            }
        }
    };

    public TipViewLayout(Context context) {
        super(context);
    }

    public void addTip(TipBuilder builder, Rect anchorBounds, int offsetX, int offsetY, int position) {
        TipDrawable tip = (TipDrawable) builder;
        TipState state = find(tip);
        if (state == null) {
            state = new TipState(tip);
            tips.add(state);
        }
        state.anchorBounds = anchorBounds;
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        state.position = position;
        tip.setCallback(this);
        tip.setContentListener(contentListener);
        Drawable background = tip.getBackground();
        if (backgroundRadius > 0 && background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setCornerRadius(backgroundRadius);
        }
        layoutTip(state);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void removeTip(TipBuilder builder) {
        TipState state = find((TipDrawable) builder);
        if (state != null) {
            tips.remove(state);
            release(state.tip);
            invalidate();
        }
    }

    public void removeAllTips() {
        for (TipState state : tips) {
            release(state.tip);
        }
        tips.clear();
        invalidate();
    }

    public void setMarginEdge(int marginEdge) {
        this.marginEdge = marginEdge;
    }

    public void setTipBackgroundRadiu(int radius) {
        this.backgroundRadius = radius;
    }

    public void setTouchToHideAll(boolean touchToHideAll) {
        this.touchToHideAll = touchToHideAll;
    }

    public void setTouchHideNeedNotify(boolean notify) {
        this.touchHideNeedNotify = notify;
    }

    public void setHideAllAndTouchInterrupt(boolean interrupt) {
        this.hideAllAndTouchInterrupt = interrupt;
    }

    public void setHandleEvent(boolean handleEvent) {
        this.handleEvent = handleEvent;
    }

    private TipState find(TipDrawable tip) {
        for (TipState state : tips) {
            if (state.tip == tip) {
                return state;
            }
        }
        return null;
    }

    private void release(TipDrawable tip) {
        tip.release();
        tip.setCallback(null);
    }

    private void layoutTip(TipState state) {
        TipDrawable tip = state.tip;
        Rect anchor = state.anchorBounds;
        int w = tip.getIntrinsicWidth();
        int h = tip.getIntrinsicHeight();
        if (getWidth() > 0) {
            w = Math.min(w, getWidth() - 2 * marginEdge);
        }
        int left;
        int top;
        switch (state.position) {
            case 1:
                left = anchor.right;
                top = anchor.centerY() - h / 2;
                break;
            case 2:
                left = anchor.centerX() - w / 2;
                top = anchor.bottom;
                break;
            case 3:
                left = anchor.left - w;
                top = anchor.centerY() - h / 2;
                break;
            default:
                left = anchor.centerX() - w / 2;
                top = anchor.top - h;
                break;
        }
        left += state.offsetX;
        top += state.offsetY;
        if (getWidth() > 0) {
            left = Math.max(marginEdge, Math.min(left, getWidth() - marginEdge - w));
        }
        if (getHeight() > 0) {
            top = Math.max(0, Math.min(top, getHeight() - h));
        }
        tip.setBounds(left, top, left + w, top + h);
        int offset;
        if (state.position == 1 || state.position == 3) {
            offset = anchor.centerY() - top - tip.getIconHeight() / 2;
            offset = Math.max(0, Math.min(offset, h - tip.getIconHeight()));
        } else {
            offset = anchor.centerX() - left - tip.getIconWidth() / 2;
            offset = Math.max(0, Math.min(offset, w - tip.getIconWidth()));
        }
        tip.setOffset(offset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (TipState state : tips) {
            layoutTip(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < tips.size(); i++) {
            tips.get(i).draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return (who instanceof TipDrawable && find((TipDrawable) who) != null) || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (verifyDrawable(drawable)) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    /**
     * A touch on a showing tip dismisses it, tells its dismiss listener and clicks the layer. With
     * touchToHideAll every tip hides (telling the hide listeners when touchHideNeedNotify); the
     * touch goes on to the views below unless handleEvent, or hideAllAndTouchInterrupt after a
     * hide-all, or a tip was hit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return handleEvent;
        }
        TipDrawable hit = null;
        for (int i = tips.size() - 1; i >= 0 && hit == null; i--) {
            TipDrawable tip = tips.get(i).tip;
            if (tip.isShowing() && tip.containsPoint(event.getX(), event.getY())) {
                hit = tip;
            }
        }
        if (hit != null) {
            hit.hideWithAnimation(true);
            hit.notifyDismiss();
            performClick();
        }
        boolean interrupt = false;
        if (touchToHideAll) {
            for (TipState state : new ArrayList<>(tips)) {
                state.tip.hideWithAnimation(touchHideNeedNotify);
            }
            interrupt = hideAllAndTouchInterrupt;
        }
        return handleEvent || interrupt || hit != null;
    }
}
