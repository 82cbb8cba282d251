/*
 * Shows one embedded activity per tab inside the tabcontent container. Tab activities are started
 * through the group's LocalActivityManager, and their window decor views are swapped in and out.
 * tabClasses is created in onCreate, so subclasses add tabs after super.onCreate. onPostCreate
 * then shows the saved tab or the first one, and onSaveInstanceState stores the index under
 * "currentTab".
 */
package com.talvetra.momo.android.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;

import com.talvetra.momo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TabActivityGroup Helper
 */
public class TabActivityGroup extends ActivityGroup {
	private List<Class<? extends Activity>> tabClasses = null;
	private ViewGroup tabContainer = null;
	private int currentTabIndex = -1;
	private LocalActivityManager localActivityManager = null;
	private View currentView = null;
	private Animation enterAnimation = null;
	private Animation exitAnimation = null;

	public int getCurrentTab() {
		return currentTabIndex;
	}

	public void addTab(Class<? extends Activity> cls) {
		tabClasses.add(cls);
	}

	/**
	 * @param index
	 *            位置
	 */
	public void setCurrentTab(int index) {
		if (tabContainer == null)
			tabContainer = (ViewGroup) findViewById(R.id.tabcontent);

		if (index == currentTabIndex)
			return;

		if (tabClasses.isEmpty())
			return;
		// Out-of-range indexes are clamped: with three tabs, 5 becomes 2 and -1 becomes 0. The
		// equality check above runs before this clamping.
		if (index < 0) {
			index = 0;
		} else if (index >= tabClasses.size()) {
			index = tabClasses.size() - 1;
		}
		Class<? extends Activity> cls = tabClasses.get(index);
		if (cls == null) {
			return;
		}
		Intent intent = new Intent(getApplicationContext(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 还活着的时候，重新唤起，会清空之前的activity。
		// Started under the class name as its id, so each tab class maps to one embedded activity
		// in the manager.
		Window w = localActivityManager.startActivity(cls.getName(), intent);

		View wd = null;
		if (w != null) {
			wd = w.getDecorView();
		}

		// keep reference.
		View lastView = currentView;
		currentView = wd;

		if (currentView != null) {
			currentView.setVisibility(View.VISIBLE);
			currentView.setFocusableInTouchMode(true);
			((ViewGroup) currentView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			tabContainer.addView(currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// The outgoing view is animated out and removed only when a different view replaced it,
		// and the enter animation plays only in that case.
		if (lastView != wd) {
			if (lastView != null) {
				if (exitAnimation != null)
					lastView.startAnimation(exitAnimation);
				tabContainer.removeView(lastView);

				if (enterAnimation != null && currentView != null) {
					currentView.startAnimation(enterAnimation);
				}
			}
		}

		if (currentView != null)
			currentView.requestFocus();

		currentTabIndex = index;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabClasses = new ArrayList<Class<? extends Activity>>();
		localActivityManager = getLocalActivityManager();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (savedInstanceState != null) {
			setCurrentTab(savedInstanceState.getInt("currentTab", 0));
		} else if (currentTabIndex == -1) {
			// Without saved state, tab 0 is shown unless a subclass has already selected a tab.
			setCurrentTab(0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("currentTab", getCurrentTab());
		super.onSaveInstanceState(outState);
	}

}
