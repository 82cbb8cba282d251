/*
 * A RecyclerView that swaps its own visibility with a separate empty view, depending on the
 * adapter's item count. An internal data observer follows whichever adapter is current and
 * recomputes the state on each change, insert, move or remove notification. setEmptyView only
 * stores the view, so visibility is first applied on the next setAdapter call or adapter
 * notification.
 */
package com.talvetra.momo.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This class(RecyclerView) is for Listview .setEmptyView(View emptyView)
 * if the adapter count == 0 ;the recycleview will be hide
 * else the recycleview will be visible
 *
 */
public class RecyclerViewEmptySupport extends RecyclerView{

    private View emptyView;

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching the observer from the previous adapter keeps that adapter's later
        // notifications from toggling visibility here.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        // Runs the check once right away, so the initial item count is reflected without waiting
        // for a notification.
        adapterObserver.onChanged();
    }

    private AdapterDataObserver adapterObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }
    };

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    private void refreshEmptyState() {
        Adapter adapter = getAdapter();
        // Without an adapter or an empty view nothing changes, and both views keep their current
        // visibility.
        if (adapter != null && emptyView != null) {
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                setVisibility(VISIBLE);
            }
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

}
