/*
 * Hosts a set of tab fragments in a swipeable pager and passes lifecycle, key and back events to
 * the fragment of the current tab. Tabs are registered as fragment classes. The inner adapter gets
 * each page's fragment through TabOptionFragment.getOrCreateFragment and records every fragment it
 * instantiates in fragmentsByClass. getTabFragment looks only there, so a tab's fragment is null
 * until the pager has instantiated its page. Page selection drives the suspend and requestLoad
 * handshake with the fragments and keeps currentTab in step. Tabs should be added before
 * onPostCreate, which builds the adapter, or be followed by notifyTabsChanged.
 */
package com.talvetra.momo.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.MomoViewPager;
import androidx.viewpager.widget.ViewPager;

import com.talvetra.framework.view.viewpager.ScrollViewPager;
import com.talvetra.uiframework.old.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用ScrollViewPager的TabActivityGroup。
 *
 */
@Deprecated
public class ScrollTabGroupActivity extends BaseAccountActivity
{
    // Tab 列表
    private final ArrayList<TabItem> tabs = new ArrayList<TabItem>();
    
    /**
     * Keyed by the runtime class name of each fragment the adapter instantiates, so two tabs with
     * the same fragment class share one entry.
     */
    private Map<String,TabOptionFragment> fragmentsByClass = new HashMap<String,TabOptionFragment>();
    
    // 当前 Tab 索引
    private int currentTab = -1;
    
    /**
     * Passed to getOrCreateFragment, where true allows a cached instance to be returned, and to
     * setRetainInstance on every fragment the adapter hands out.
     */
    private boolean retainInstance = true;
    
    // tab切换器
    private TabPagerAdapter pagerAdapter = null;
    
    // 内容容器
    protected MomoViewPager viewPager;
    
    /**
     * 通知刷新当前所有的
     */
    public void notifyTabFragments(){
        for(int i=0;i<tabs.size();i++){
            TabOptionFragment fragment = getTabFragment(i);
            
            // Tabs whose page has not been instantiated, or whose activity is not yet created, are
            // skipped rather than refreshed.
            if(fragment != null && fragment.isActivityCreated()){
                fragment.onTabRefresh();
            }
        }
    }
    
    /**
     * Only empties the list. The adapter reads tabs.size() for its count, so the pager sees the
     * change after notifyDataSetChanged, which notifyTabsChanged calls.
     */
    public void clearTabs()
    {
        tabs.clear();
    }
    
    /**
     * Hook called from onPageSelected after the new page's fragment has been asked to load. The
     * default does nothing.
     */
    protected void onFragmentSelected(Fragment fragment, int tabIndex) {
        
    }
    
    public void addTab(TabItem tab)
    {
        tabs.add(tab);
        
    }
    
    /**
     * Hook called from the adapter's getItem when a page's fragment is obtained for the pager,
     * which can happen before that tab is ever selected.
     */
    protected void onTabFragmentSelected(TabOptionFragment fragment,int tabIndex){
    	
    }
    
    public void addTabs(Class<? extends TabOptionFragment>... fragmentClasses)
    {
        for (Class<? extends TabOptionFragment> type : fragmentClasses){
            addTab(new TabItem( type));
        }
    }
    
    public TabOptionFragment getTabFragment(int tabIndex) {
        if(tabIndex < 0 || tabIndex >= tabs.size()){
            return null;
        }
        TabItem item = tabs.get(tabIndex);
        // Returns null until instantiateItem has run for a page whose fragment class matches this
        // tab's class.
        return (TabOptionFragment) fragmentsByClass.get(item.fragmentClass.getName());
    }
    

    public void setCurrentTab(int index)
    {
        if (viewPager != null) {
        	// Selecting the tab that is already current reports a reselect, and only to a fragment
        	// whose activity is created. setCurrentItem still runs afterwards.
        	if(index == currentTab && getCurrentTabFragment() != null && getCurrentTabFragment().isActivityCreated()){
        		getCurrentTabFragment().onTabReselected();
        		
        	}
            viewPager.setCurrentItem(index);
        }
        // Stored even when the pager is not built yet, so onPostCreate can apply it as the initial
        // item.
        currentTab = index;
    }

    @Override
    public void onBackPressed() {
        // 通知 fragment
    	TabOptionFragment fragment = getTabFragment(currentTab);
        // A created fragment with caching enabled swallows the back press, and the activity then
        // neither finishes nor passes it on.
        if(fragment != null && fragment.isActivityCreated() && fragment.isCacheEnabled()) {
        	return;
        }
        super.onBackPressed();
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        TabOptionFragment fragment = getTabFragment(currentTab);
        if (fragment != null && fragment instanceof TabOptionFragment && fragment != null) {
        	// The fragment sees the key first. Returning true stops the activity's default
        	// handling.
        	if(fragment.onTabKeyDown(keyCode, event))
        		return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	TabOptionFragment fragment = getTabFragment(currentTab);
        if (fragment != null && fragment instanceof TabOptionFragment && fragment != null) {
        	if(fragment.onTabKeyUp(keyCode, event))
        		return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 通知 fragment
        TabOptionFragment fragment = getTabFragment(currentTab);
        // Leaving the foreground suspends the current tab. onResume reloads it if it is no longer
        // interactive.
        if (fragment != null && fragment.isActivityCreated()) {
            fragment.suspend();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        // The layout must provide a ScrollViewPager with id tabcontent, because the cast fails for
        // any other view type.
        viewPager = (ScrollViewPager)findViewById(R.id.tabcontent);
        
        if (savedInstanceState != null) {
            // On restore, fragments tagged with a tab's class name are removed. The loop covers
            // only the tabs already added at this point.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (TabItem tab : tabs) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.fragmentClass.getName());
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitAllowingStateLoss();
            // Restores the index written under "tab" in onSaveInstanceState.
            currentTab = savedInstanceState.getInt("tab");
            
        }
        // Constructing the adapter also installs it on the pager as adapter and page listener, so
        // the item set next selects a real page.
        pagerAdapter = new TabPagerAdapter(viewPager);
        if (currentTab != -1) {
            viewPager.setCurrentItem(currentTab);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 通知 fragment
        TabOptionFragment fragment = getTabFragment(currentTab);
        if (fragment != null && fragment.isActivityCreated() && !fragment.isInteractive()) {
            fragment.requestLoad();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("tab", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
        // Removed after super has written it, so the framework has no saved fragment state to
        // restore and the activity rebuilds its tab fragments instead.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void checkAccount() {
    }

    @Override
    protected void initAccount() {
    }

    protected void notifyTabsChanged() {

        // Call after changing tabs. The adapter recounts tabs.size(), and the pager returns to
        // currentTab, or to page 0 when none is set.
        pagerAdapter.notifyDataSetChanged();
        if (currentTab != -1) {
            viewPager.setCurrentItem(currentTab);
        } else {
            viewPager.setCurrentItem(0);
        }
    }
    
    /**
     * 获取当前 Tab 的 Fragment
     * 
     * @return 对应的fragment
     */
    public TabOptionFragment getCurrentTabFragment() {
        return getTabFragment(getCurrentTabIndex());
        
    }
	public int getCurrentTabIndex() {
		// Read from the pager, so it needs onPostCreate to have run. It can differ from currentTab
		// until onPageSelected updates that field.
		return viewPager.getCurrentItem();
	}
    
    
    /**
     * Records a tab's fragment class. getTabFragment and the restore loop identify tabs by that
     * class's name.
     */
    static final class TabItem {
        private final String className;
        private final Class<? extends TabOptionFragment> fragmentClass;
        private final Bundle arguments;
        
        public TabItem(Class<? extends TabOptionFragment> fc)
        {
            className = fc.getName();
            this.fragmentClass = fc;
            this.arguments = null;
        }
    }
    
	public class TabPagerAdapter extends FragmentPagerAdapter implements
			ViewPager.OnPageChangeListener {
		private final MomoViewPager viewPager;
		// 处于构造状态，未加载其 Fragment
		private boolean pendingInitialSelect = true;
		final ScrollTabGroupActivity activity;

		/**
		 * Registers itself as both page listener and adapter of the given pager, and stores itself
		 * in the activity's pagerAdapter.
		 */
		public TabPagerAdapter(MomoViewPager vp) {
			super(thisActivity().getSupportFragmentManager());
			activity = ScrollTabGroupActivity.this;
			this.viewPager = vp;
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(this);
            pagerAdapter = TabPagerAdapter.this;
		}

		/**
		 * Left empty so pages are never detached. Every fragment instantiated once stays attached
		 * and stays in fragmentsByClass.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);

			// Runs once, after the first update has instantiated the visible page, so the initial
			// page gets the same onPageSelected handling as later swipes.
			if (pendingInitialSelect) {
				pendingInitialSelect = false;
				onPageSelected(viewPager.getCurrentItem());
			}
		}

		@Override
		public int getCount() {
			return activity.tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabItem tabItem = activity.tabs.get(position);
			// Reuses a cached instance only when retainInstance is true. Otherwise a new fragment
			// is created.
			TabOptionFragment fragment =  (TabOptionFragment) TabOptionFragment
					.getOrCreateFragment(activity.getApplicationContext(),
							tabItem.fragmentClass, activity.retainInstance);
			fragment.setRetainInstance(activity.retainInstance);
			activity.onTabFragmentSelected(fragment, position);
			
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// Keyed by the returned fragment's class name, matching how getTabFragment looks tabs
			// up.
			activity.fragmentsByClass.put(obj.getClass().getName(),
					(TabOptionFragment) obj);
			return obj;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			TabOptionFragment lastFragment = activity.getTabFragment(activity.currentTab);
			// Reselecting the same position skips this. On a real switch the outgoing tab is
			// suspended, then gets onTabLeft.
			if (activity.currentTab >= 0 && activity.currentTab != position) {
				if (lastFragment != null) {
					lastFragment.suspend();
					lastFragment.onTabLeft();
				}
			}
			TabOptionFragment curFragment = activity.getTabFragment(position);

			// If the page's fragment is not instantiated yet, nothing loads and currentTab keeps
			// its old value. Example: with currentTab 0 and a swipe to page 2 whose fragment
			// exists, tab 0 is suspended and left, tab 2 loads, and currentTab becomes 2.
			if (curFragment != null) {
				curFragment.requestLoad();
				activity.onFragmentSelected(curFragment, position);
				activity.currentTab = position;
			}

		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

	}
}
