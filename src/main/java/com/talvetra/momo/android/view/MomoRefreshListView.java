package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talvetra.uiframework.old.R;

/**
 * A list with a load-more footer that can be refreshed: a refresh asks its listener to reload and
 * holds the refreshing state until it is stopped. Both are posted, so they run after the list's
 * pending layout.
 */
public class MomoRefreshListView extends ListView {

    public interface OnPullToRefreshListener {
        void onPullToRefresh();
    }

    protected View footerView;
    private LoadingButton footerViewButton;
    private OnPullToRefreshListener pullToRefreshListener;
    private boolean refreshing;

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
