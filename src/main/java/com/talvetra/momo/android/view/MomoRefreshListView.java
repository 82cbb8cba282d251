package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talvetra.uiframework.old.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with a load-more footer that can be refreshed: a refresh asks its listener to reload and
 * holds the refreshing state until it is stopped. Both are posted, so they run after the list's
 * pending layout. Any number of scroll listeners can be added; each hears every scroll.
 */
public class MomoRefreshListView extends ListView {

    public interface OnPullToRefreshListener {
        void onPullToRefresh();
    }

    protected View footerView;
    private LoadingButton footerViewButton;
    private OnPullToRefreshListener pullToRefreshListener;
    private boolean refreshing;
    private final List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();
    /** Tuning that callers give for a pull header; this list has none, so nothing here reads it. */
    private int fastVelocity;
    private boolean completeScrollTop;

    public MomoRefreshListView(Context context) {
        super(context);
        initFooterView();
    }

    public MomoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooterView();
    }

    public MomoRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooterView();
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_loadmore, this, false);
        footerViewButton = (LoadingButton) footerView.findViewById(R.id.btn_loadmore);
        addFooterView(footerView);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (AbsListView.OnScrollListener l : scrollListeners) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                for (AbsListView.OnScrollListener l : scrollListeners) {
                    l.onScroll(view, first, visibleCount, totalCount);
                }
            }
        });
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setFastVelocity(int fastVelocity) {
        this.fastVelocity = fastVelocity;
    }

    public void setCompleteScrollTop(boolean completeScrollTop) {
        this.completeScrollTop = completeScrollTop;
    }

    /**
     * Puts the load-more footer back under the last row. A footer that the list still holds has no
     * parent while it is scrolled out of view, so it is taken off first and not added twice.
     */
    public void showFooter() {
        if (footerView.getParent() == null) {
            removeFooterView(footerView);
            addFooterView(footerView);
        }
    }

    public void scrollToBottom() {
        setSelection(getCount() - 1);
    }

    public LoadingButton getFooterViewButton() {
        return footerViewButton;
    }

    /** colorId is a colour resource id. */
    public void setLoadMoreFoolterBackground(int colorId) {
        footerView.setBackgroundColor(getResources().getColor(colorId));
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        pullToRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void startRefresh() {
        post(new MomoRefreshListViewRefreshRunnable(this));
    }

    public void stopRefresh() {
        post(new MomoRefreshListViewStopRunnable(this));
    }

    void onRefreshStart() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onPullToRefresh();
        }
    }

    void onRefreshStop() {
        refreshing = false;
    }
}
