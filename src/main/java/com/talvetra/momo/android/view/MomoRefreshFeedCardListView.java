/*
 * A MomoRefreshListView that gives its load-more footer and two particular header views the
 * feed-card background color, so they blend with the cards. Each constructor calls initBackground
 * after the super constructor, and addHeaderView recolors only views whose id is list_layout_blank
 * or banner_layout_root.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.momo.android.R;

public class MomoRefreshFeedCardListView extends MomoRefreshListView {
    
    public MomoRefreshFeedCardListView(Context context) {
        super(context);
        initBackground();
    }

    public MomoRefreshFeedCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public MomoRefreshFeedCardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }
    
    private void initBackground(){
        //使底部footer背景于FeedCard背景保持一致
        setLoadMoreFoolterBackground(R.color.color_backgroud_normal);
    }
    
    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Ids are matched at add time, so a header needs its id before it is added in order to be
        // recolored.
        if(v.getId() == com.talvetra.momo.R.id.list_layout_blank || v.getId() == com.talvetra.momo.R.id.banner_layout_root) {
            v.setBackgroundColor(getResources().getColor(R.color.color_backgroud_normal));
        }
        super.addHeaderView(v, data, isSelectable);
    }
    

}
