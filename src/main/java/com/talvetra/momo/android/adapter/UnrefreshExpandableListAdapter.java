/*
 * Abstract expandable-list adapter base that also implements the header-state provider of
 * MomoUnrefreshExpandableListView.
 */
package com.talvetra.momo.android.adapter;

import android.widget.BaseExpandableListAdapter;

import com.talvetra.momo.android.view.MomoUnrefreshExpandableListView;

public abstract class UnrefreshExpandableListAdapter extends BaseExpandableListAdapter implements MomoUnrefreshExpandableListView.HeaderStateProvider{

}
