package com.talvetra.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list whose pull-to-refresh gesture is the SwipeRefreshLayout around it.
 */
public class MomoPtrListView extends ListView {
    private SwipeRefreshLayout swipeRefreshLayout;

    public MomoPtrListView(Context context) {
        super(context);
    }

    public MomoPtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
