package com.talvetra.momo.android.view.adaptive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.momo.android.view.adaptive.adapter.ViewHolderFactory;

import java.util.List;

/**
 * One line of item views made by a ViewHolderFactory. Items are laid out from the left with their
 * margins; those that no longer fit the width are left out of the line.
 */
public class AdaptiveLayout extends ViewGroup {
    private int shownCount;

    public AdaptiveLayout(Context context) {
        super(context);
    }

    public AdaptiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <V extends View, C> void setItems(List<C> items, ViewHolderFactory<V, C> factory) {
        removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            V view = factory.createView(getContext(), this);
            factory.bindView(i, view, items.get(i));
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int used = 0;
        int height = 0;
        shownCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                shownCount++;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (used + width > limit) {
                break;
            }
            used += width;
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            shownCount++;
        }
        setMeasuredDimension(resolveSize(used + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= shownCount || child.getVisibility() == GONE) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            x += lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
