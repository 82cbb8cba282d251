/*
 * Inflates a layout holding an icon, a main text and a description into itself. Its setters
 * forward text, text colour, image and icon visibility to those three children. The children are
 * looked up once, in initView, which both constructors call before any setter can run.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.uiframework.old.R;

@Deprecated
public class ListEmptyView extends LinearLayout {
	private ImageView iconView = null;
	private TextView contentView = null;
	private TextView descView = null;
	
	public ListEmptyView(Context context) {
		super(context);
		initView();

	}

	public ListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes the inflated views children of this layout.
		inflater.inflate(R.layout.old_common_list_emptyview, this, true);
		this.iconView = (ImageView)this.findViewById(R.id.emptyview_icon);
		this.contentView = (TextView)this.findViewById(R.id.emptyview_content);
		this.descView = (TextView)this.findViewById(R.id.emptyview_desc);
	}
	
	public void setContentStr(int resId) {
		this.contentView.setText(resId);
	}
	
	public void setContentStr(String text) {
		this.contentView.setText(text);
	}
	
	/**
	 * Takes a colour resource id, not a view, and applies the resolved colour to the main text.
	 */
	public void setContentTextView(int resId) {
		this.contentView.setTextColor(getContext().getResources().getColor(resId));
	}
	
	public void setDescStr(int resId) {
		this.descView.setText(resId);
	}
	
	public void setDescStr(String text) {
		this.descView.setText(text);
	}
	
	/**
	 * Takes a colour resource id and applies the resolved colour to the description text.
	 */
	public void setDescTextView(int resId) {
		this.descView.setTextColor(getContext().getResources().getColor(resId));
	}
	
	public void setIcon(int resId) {
		this.iconView.setImageResource(resId);
	}
	
	public void setIconVisibility(int visibility) {
		this.iconView.setVisibility(visibility);
	}
}
