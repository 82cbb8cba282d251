/*
 * A LinearLayout that inflates include_feed_feedsiteview into itself and keeps references to the
 * site container, site text and distance text views.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.momo.R;

public class FeedSiteView extends LinearLayout
{
	private TextView distanceText;
	private TextView siteText;
	private View layoutSite;
	
	public FeedSiteView(Context context) {
		super(context);
		initView();
	}
	
	public FeedSiteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        layoutInflater.inflate(R.layout.include_feed_feedsiteview, this, true);
        
        layoutSite = findViewById(R.id.layout_site);
        siteText = (TextView) findViewById(R.id.tv_feed_site);
        distanceText = (TextView) findViewById(R.id.tv_feed_distance);
	}

}
