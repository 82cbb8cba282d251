/*
 * Fragment counterpart that calls saveData before each pause and loadData on each resume, caching
 * its host activity on the first resume.
 */
package com.talvetra.momo.android.activity;

public abstract class BaseBundleFragment extends BaseFragment {
	
	protected BaseBundleActivity activity=null;

	protected BaseBundleFragment() {}

	public abstract void loadData();

	/**
	 * 保存数据, 在onPause中调用
	 */
	protected abstract void saveData();

	@Override
	public void onPause() {
		saveData();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (activity==null) {
			activity=(BaseStepActivity)getActivity();
		}
		loadData();
		super.onResume();
	}

}
