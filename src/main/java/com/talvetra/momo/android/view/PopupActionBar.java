/*
 * Inflates a fixed action bar layout into itself and exposes setters for its title and subtitle
 * text views. Whitespace-only subtitle text collapses the subtitle (GONE). Whitespace-only title
 * text hides the title but keeps its space (INVISIBLE). The last title set is also kept in a field
 * so getTitleText can return it.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.uiframework.old.R;

@Deprecated
public class PopupActionBar extends LinearLayout {
	/** 左侧View */
	private LinearLayout leftView = null;
	/** 按钮container */
	private LinearLayout buttonContainer = null;
	/** 标题View */
	private TextView titleView = null;
	/** 副标题View */
	private TextView subtitleView = null;
	/** 标题 */
	private CharSequence titleText = "";
	//layout id
	private static final int layoutId = R.layout.common_actionbar;
	
	public PopupActionBar(Context context) {
		super(context);
		initViews();
	}

	public PopupActionBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}

	private void initViews() {

		// With attachToRoot true the inflated views become children of this layout, which the
		// findViewById calls below rely on.
		LayoutInflater flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		flater.inflate(layoutId, this,true);

		buttonContainer = (LinearLayout) findViewById(R.id.actionbar_layout_buttoncontainer);
		leftView = (LinearLayout) findViewById(R.id.actionbar_layout_leftview);
		titleView = (TextView) findViewById(R.id.actionbar_tv_title);
		subtitleView = (TextView) findViewById(R.id.actionbar_tv_subtitle);
	}

	public CharSequence getTitleText() {
		return titleText;
	}

	/**
	 * 设置副标题
	 */
	public void setSubTitleText(CharSequence text){
		subtitleView.setText(text);
		// text must not be null, since toString is called on it.
		if (text.toString().trim().length() > 0) {
			subtitleView.setVisibility(View.VISIBLE);
		} else {
			subtitleView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置标题
	 */
	public void setTitleText(int res_id){
		// Resolves the string and goes through the CharSequence overload, so the stored title and
		// the visibility rule are applied too.
		this.setTitleText(getResources().getString(res_id));
	}
	/**
	 * 设置标题
	 */
	public void setTitleText(CharSequence text){
		this.titleText = text;
		titleView.setText(text);

		if (text.toString().trim().length() > 0) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}
	}

	public void setTitleViewOnClickListener(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}
}
