/*
 * Keeps subclass state in a Bundle named params that survives recreation: it is restored or
 * created before the base onCreate, written by saveData on every pause, read by loadData on every
 * resume, and stored under the "params" key in onSaveInstanceState.
 */
package com.talvetra.momo.android.activity;

import android.os.Bundle;

public abstract class BaseBundleActivity extends BaseActivity {

	/**
	 * 存放数据用于Activity恢复默认数据
	 */
	protected Bundle params;

	protected BaseBundleActivity() {}

	/**
	 * 从{@link #params} 加载数据, 在onResume中调用
	 */
	public abstract void loadData();

	/**
	 * 把数据写入到{@link #params}中帮助Activity恢复默认数据
	 */
	protected abstract void saveData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("params")) {
			params = savedInstanceState.getBundle("params");
		}else{
			params = new Bundle();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		saveData();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// 初始化
		if (this.params == null) {
			// Fills params only if onCreate did not, so a live bundle is never replaced by the
			// saved one.
			if (savedInstanceState != null && savedInstanceState.containsKey("params")) {
				this.params = savedInstanceState.getBundle("params");
			}else{
				this.params = new Bundle();
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		loadData();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBundle("params", this.params);
		super.onSaveInstanceState(outState);
	}

}
