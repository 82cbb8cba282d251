/*
 * A deprecated LinearLayout that inflates a fixed layout into itself. It finds a container, an
 * icon and a text view by id, and routes background, enabled, selected and click handling to the
 * container instead of itself.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.uiframework.old.R;

/**
 * 自定义布局样式按钮
 * 
 */
@Deprecated
public class ActionButton extends LinearLayout {
	private int layoutId = R.layout.common_actionbutton;
	/**
	 * getText returns this field rather than reading the text view, and this class never changes
	 * it.
	 */
	private CharSequence text = "";
	private View iconView = null;
	private TextView textView = null;
	private View containerView = null;

	public ActionButton(Context context) {
		super(context);
		this.initViews();
	}

	public ActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	/**
	 * Called from both constructors. Inflating with attachToRoot true adds the layout as this
	 * view's children, which the findViewById calls that follow need.
	 */
	private void initViews() {
		((LayoutInflater) this.getContext().getSystemService("layout_inflater")).inflate(this.layoutId, this, true);
		this.containerView = this.findViewById(R.id.acionbutton_layout_container);
		this.iconView = this.findViewById(R.id.acionbutton_iv_icon);
		this.textView = (TextView) this.findViewById(R.id.acionbutton_tv_text);
	}

	public Drawable getBackground() {
		return this.containerView.getBackground();
	}

	public CharSequence getText() {
		return this.text;
	}

	/**
	 * Overrides the View method so the drawable goes on the container rather than this layout.
	 */
	public void setBackgroundDrawable(Drawable drawable) {
		if (this.containerView != null) {
			this.containerView.setBackgroundDrawable(drawable);
		}
	}

	public void setEnabled(boolean enabled) {
		this.containerView.setEnabled(enabled);
	}

	/**
	 * The listener is attached to the container, so this layout's own click listener stays unset.
	 */
	public void setOnClickListener(OnClickListener listener) {
		if (this.containerView != null) {
			this.containerView.setOnClickListener(listener);
		}

	}

	public void setSelected(boolean selected) {
		this.containerView.setSelected(selected);
	}
}
