/*
 * A load-more button with four displayed states: normal, loading, retry and finished. Each state
 * sets the icon, text and enabled flag. A click shows loading and calls OnProcessListener, and the
 * caller later moves it on with resetToNormal, showRetry or showFinished. The loading flag stops
 * text and icon setters from overwriting the loading display.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.talvetra.uiframework.old.R;

@Deprecated
public class LoadingButton extends ImageButton implements OnClickListener {
	private String normalText = "查看更多";
	private String finishedText = "已展示全部";
	private String loadingText = "正在加载";
	private String retryText = "点击重新加载";
	private boolean loading = false;// 控制loading是否显示
	/**
	 * Only blocks clicks; showFinished does not set it.
	 */
	private boolean endState = false;// 为true时点击不再触发加载
	private int normalIconResId = 0;
	private int finishedIconResId = 0;
	private int loadingIconResId = R.drawable.ic_loading;
	private OnProcessListener processListener = null;

	public LoadingButton(Context context) {
		super(context);
		initView();
	}

	public LoadingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setLeftIcon(normalIconResId);
		// The button listens to its own clicks, which are routed to initViews.
		setButtonOnClickListener(this);
		setText(normalText);
		setTextColor(getResources().getColor(R.color.color_text_aaaaaa));
	}

	/**
	 * Ignores the call while loading, at end state or without a listener, so repeat clicks during
	 * a load do not call onProcess twice. Loading is shown first so a listener that answers at
	 * once can switch to another state.
	 */
	public void initViews() {
		if (loading || endState || processListener == null) {
			return;
		}
		showLoading();
		if (processListener != null) {
			processListener.onProcess();
		}
	}

	public void resetToNormal() {
		loading = false;
		stopLoading();
		setLeftIcon(normalIconResId);
		setText(normalText);
		setEnabled(true);
	}

	/**
	 * Disables the button, so no click triggers a load until another state is shown.
	 */
	public void showFinished() {
		loading = false;
		stopLoading();
		setLeftIcon(finishedIconResId);
		setText(finishedText);
		setEnabled(false);
	}

	public void showRetry() {
		loading = false;
		stopLoading();
		setLeftIcon(normalIconResId);
		setText(retryText);
		setEnabled(true);
	}

	/**
	 * Disables the button while loading, which also blocks clicks.
	 */
	public void showLoading() {
		loading = true;
		setLeftIcon(loadingIconResId);
		startLoading();
		setText(loadingText);
		setEnabled(false);
	}

	public boolean getEndState() {
		return endState;
	}

	public String getLoadingText() {
		return loadingText;
	}

	public String getNormalText() {
		return normalText;
	}

	@Override
	public void onClick(View v) {
		initViews();
	}

	public void setEndState(boolean endState) {
		this.endState = endState;
	}

	public void setLoadingText(int id) {
		this.setLoadingText(getContext().getString(id));
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
		// Only shown at once while loading; otherwise it is used at the next showLoading.
		if (loading) {
			setText(this.loadingText);
		}
	}

	public void setNormalIconResId(int normalIconResId) {
		this.normalIconResId = normalIconResId;
		if (!loading) {
			// Negative ids are shown as 0, but the raw value is stored and used by later state
			// changes.
			setLeftIcon(normalIconResId < 0 ? 0 : normalIconResId);
		}
	}

	public void setNormalText(int id) {
		this.setNormalText(getContext().getString(id));
	}

	public void setNormalText(String normalText) {
		this.normalText = normalText;
		if (!loading) {
			setText(normalText);
		}
	}

	public void setOnProcessListener(OnProcessListener listener) {
		processListener = listener;
	}

	public interface OnProcessListener {
		void onProcess();
	}

}
