/*
 * Stand-in for MomoTabLayout, the app maker's fork of Material's TabLayout (no registry serves it):
 * a horizontal row that holds the tabs' views. Set up with a ViewPager, it shows one text tab per
 * page title, selects the pager's page on a tap and follows the pager, telling its listeners.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvetra.framework.base.indicator.TabSlidingIndicator;

import java.util.ArrayList;
import java.util.List;

public class MomoTabLayout extends LinearLayout {
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final List<Tab> tabs = new ArrayList<>();
    private TabSlidingIndicator indicator;
    private int selected = -1;

    public MomoTabLayout(Context context) {
        this(context, null);
    }

    public MomoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        tabs.clear();
        selected = -1;
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final Tab tab = new Tab(i);
            TextView view = new TextView(getContext());
            view.setText(pager.getAdapter().getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> pager.setCurrentItem(tab.getPosition()));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        if (count > 0) {
            select(pager.getCurrentItem());
        }
    }

    private void select(int position) {
        if (position == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(tabs.get(position));
            }
            return;
        }
        int old = selected;
        selected = position;
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old >= 0) {
                l.onTabUnselected(tabs.get(old));
            }
            l.onTabSelected(tabs.get(position));
        }
        invalidate();
    }

    public void setSelectedTabSlidingIndicator(TabSlidingIndicator indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null && selected >= 0 && selected < getChildCount()) {
            indicator.draw(canvas, getChildAt(selected), 3 * getResources().getDisplayMetrics().density);
        }
    }

    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
