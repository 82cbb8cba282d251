/*
 * Tab container fragment built on a ScrollViewPager: it reports the current page and saves it
 * under "tab" in the instance state.
 */
package com.talvetra.momo.android.activity;

import android.os.Bundle;
import android.view.View;

import com.talvetra.framework.view.viewpager.ScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 带ScrollViewPager的Fragment容器，保存当前所在的tab
 */
@Deprecated
public abstract class ScrollGroupFragment extends TabOptionFragment {

    protected ScrollViewPager viewPager;
    protected Map<Integer, TabOptionFragment> tabFragments = new HashMap<>();

    private final ArrayList<Object> tabItems = new ArrayList<>();

    private boolean lazyLoad = true;
    private int selectedIndex = -1;
    private int offscreenLimit = 1;

    private View currentTabView = null;

    public int getCurrentTabIndex() {
        // Falls back to 0 while no pager exists, which is the same value as a real first page.
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            // The tab is saved only when a pager exists, so a restore must allow for the key being
            // absent.
            outState.putInt("tab", getCurrentTabIndex());
        }
        super.onSaveInstanceState(outState);
    }

}
