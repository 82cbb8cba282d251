package com.talvetra.momo.message.view;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvetra.android.mm.cement2.x;
import com.talvetra.framework.view.recyclerview.LoadMoreRecyclerView;

/**
 * A chat's message list: its RecyclerView, the adapter of its rows and the paging state of older
 * messages (0 while idle, 1 while a page loads).
 */
public class MessageListView {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;

    private final LoadMoreRecyclerView recyclerView;
    private final x adapter = new x();
    private int loadState = STATE_IDLE;
    private boolean loadMoreEnabled = true;
    private Runnable onLoadMore;

    public MessageListView(LoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public x getAdapter() {
        return adapter;
    }

    public LoadMoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Empties the list and ends any paging. */
    public void reset() {
        adapter.g();
        loadState = STATE_IDLE;
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    /** Ends (false) or marks (true) the loading of a page. */
    public void setLoading(boolean loading) {
        loadState = loading ? STATE_LOADING : STATE_IDLE;
    }

    public int getLoadState() {
        return loadState;
    }

    /** Called with each request for older messages. */
    public void setOnLoadMore(Runnable onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    /** Starts loading older messages unless a page is loading already or there are none. */
    public void loadMore() {
        if (loadState != STATE_IDLE || !loadMoreEnabled) {
            return;
        }
        loadState = STATE_LOADING;
        if (onLoadMore != null) {
            onLoadMore.run();
        }
    }
}
