/*
 * Activity base for list screens: once the account content is ready, it sets the shared list
 * layout and connects the pull-to-refresh list to its SwipeRefreshLayout.
 */
package com.talvetra.momo.android.activity;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvetra.framework.view.pulltorefresh.MomoPtrListView;
import com.talvetra.uiframework.old.R;

/**
 * 通用列表界面
 * 这里内包含了带下拉刷新的MomoPtrListView
 */
public abstract class BaseListActivity extends BaseAccountActivity {
    protected MomoPtrListView listView;

    @Override
    protected void onContentReady(Bundle savedInstanceState) {
        super.onContentReady(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        initViews();
    }

    @Override
    protected void initViews() {
        listView = (MomoPtrListView) findViewById(R.id.listview);
        // Both ids must be present in activity_common_list, or the lookups return null and these
        // calls throw.
        listView.setSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.ptr_swipe_refresh_layout));
    }
}
