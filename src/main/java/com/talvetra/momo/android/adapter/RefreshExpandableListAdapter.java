package com.talvetra.momo.android.adapter;

import android.widget.BaseExpandableListAdapter;

import com.talvetra.momo.android.view.MomoRefreshExpandableListView;

/**
 * 带有刷新功能的ListAdapter的封装
 */
public abstract class RefreshExpandableListAdapter extends BaseExpandableListAdapter implements  MomoRefreshExpandableListView.PinnedHeaderCallback {

	
}
