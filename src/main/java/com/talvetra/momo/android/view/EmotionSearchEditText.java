/*
 * An EditText that reports its trimmed text to a SearchListener after every change, including
 * changes made by setText.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmotionSearchEditText extends EditText {

	public EmotionSearchEditText(Context context) {
		super(context);
		initWatcher();
	}

	public EmotionSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWatcher();
	}

	public EmotionSearchEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initWatcher();
	}

	/**
	 * 为输入框添加Watcher以监听输入的搜索词
	 */
	private void initWatcher() {
		// The watcher is added in every constructor, so a listener set later still receives all
		// following changes.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				notifySearch(s);
			}
		});
	}

	/**
	 * 通知搜索词改变
	 */
	private void notifySearch(Editable s) {
		if (searchListener != null) {
			// Leading and trailing whitespace is removed, so whitespace-only input reaches the
			// listener as an empty string; changes made while no listener is set are dropped.
			String text = s.toString().trim();
			searchListener.onSearchTextChanged(text);
		}
	}

	private SearchListener searchListener;

	/**
	 * 搜索监听器
	 */
	public static interface SearchListener {
		/**
		 * 输入文本改变会调用此回调
		 */
		void onSearchTextChanged(String word);
	}

	public void setEmotionSearchListener(SearchListener listener) {
		this.searchListener = listener;
	}
}
