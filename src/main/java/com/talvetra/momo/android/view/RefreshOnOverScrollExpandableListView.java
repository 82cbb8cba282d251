package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.talvetra.framework.utils.DensityUtils;

/**
 * An expandable list that can be pulled down past its top. The pull opens a refresh header (added
 * with the pull range it needs); the listener hears the pulled distance on every move and
 * onRefresh when the list is let go past the range. A loading list may prevent pulling.
 */
public class RefreshOnOverScrollExpandableListView extends ExpandableListView {

    public interface OnOverScrollRefreshListener {
        void onOverScroll(int overScrollDistance, int overScrollRange);

        void onRefresh();
    }

    protected View footerView;
    private View refreshHeader;
    private int overScrollRange;
    private int overScrollDistance;
    private float autoOverScrollMultiplier = 1f;
    private float lastY = -1;
    private boolean refreshing;
    private boolean preventOverScroll;
    private int fadingEdgeColor;
    private View bottomPadding;
    private OnOverScrollRefreshListener overScrollListener;
    private OnChildClickListener childClickListener;

    public RefreshOnOverScrollExpandableListView(Context context) {
        super(context);
        init();
    }

    public RefreshOnOverScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshOnOverScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (!isOverScrollEnabled()) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /** Whether the platform's edge effect shows; the pull to refresh works either way. */
    protected boolean isOverScrollEnabled() {
        return true;
    }

    /** Adds the header that the pull opens; rangeDp is how far it must be pulled to refresh. */
    public void addHeaderView(View header, int rangeDp) {
        refreshHeader = header;
        overScrollRange = DensityUtils.dpToPx(rangeDp);
        addHeaderView(header);
        setRefreshHeaderHeight(0);
    }

    public void setOverScrollListener(OnOverScrollRefreshListener listener) {
        overScrollListener = listener;
    }

    /** The share of the finger's movement that the pull follows. */
    public void setAutoOverScrollMultiplier(float multiplier) {
        autoOverScrollMultiplier = multiplier;
    }

    public void setFadingEdgeColor(int color) {
        fadingEdgeColor = color;
    }

    @Override
    public int getSolidColor() {
        return fadingEdgeColor;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
        super.setOnChildClickListener(listener);
    }

    public OnChildClickListener getOnChildClickListener() {
        return childClickListener;
    }

    public void setFooterView(View footer) {
        footerView = footer;
    }

    /**
     * A footer that the list still holds has no parent while it is scrolled out of view, so it is
     * taken off first and not added twice.
     */
    public void showFooter() {
        if (footerView != null && footerView.getParent() == null) {
            removeFooterView(footerView);
            addFooterView(footerView);
        }
    }

    public void showLoadMoreFooter() {
        showFooter();
    }

    /** Moves the list's bottom padding into a blank footer, so the last rows can scroll above it. */
    public void addBottomPadding() {
        if (bottomPadding == null) {
            bottomPadding = new View(getContext());
            bottomPadding.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPaddingBottom()));
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
            addFooterView(bottomPadding, null, false);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isPreventOverScroll() {
        return preventOverScroll;
    }

    public void setPreventOverScroll(boolean prevent) {
        preventOverScroll = prevent;
    }

    /** Closes the pulled header and ends the refresh state. */
    public void resetOverScroll() {
        refreshing = false;
        overScrollDistance = 0;
        setRefreshHeaderHeight(0);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = (ev.getY() - lastY) * autoOverScrollMultiplier;
                lastY = ev.getY();
                if (refreshHeader != null && !preventOverScroll && (overScrollDistance > 0 || (dy > 0 && isAtTop()))) {
                    overScrollDistance = Math.max(0, overScrollDistance + Math.round(dy));
                    setRefreshHeaderHeight(overScrollDistance);
                    if (overScrollListener != null) {
                        overScrollListener.onOverScroll(overScrollDistance, overScrollRange);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (overScrollDistance > 0) {
                    if (overScrollDistance >= overScrollRange && ev.getAction() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        if (overScrollListener != null) {
                            overScrollListener.onRefresh();
                        }
                    } else {
                        resetOverScroll();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setRefreshHeaderHeight(int height) {
        if (refreshHeader == null) {
            return;
        }
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // a list measures a child of height 0 by its content, so a closed header keeps 1 px
        lp.height = Math.max(height, 1);
        refreshHeader.setLayoutParams(lp);
    }
}
