package com.talvetra.momo.android.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.view.viewpager.ScrollViewPager;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollTabGroupActivityTest {

    public static class Tab extends TabOptionFragment {
        int loads;
        int suspends;
        int reselections;
        boolean cacheEnabled = true;

        @Override
        public void onTabReselected() {
            reselections++;
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_common_list;
        }

        @Override
        protected void loadData(Bundle savedInstanceState) {
        }

        @Override
        protected void onLoad() {
            loads++;
        }

        @Override
        protected void onSuspend() {
            suspends++;
        }

        @Override
        public boolean onTabKeyDown(int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_MENU;
        }

        @Override
        public boolean isCacheEnabled() {
            return cacheEnabled;
        }
    }

    public static class First extends Tab {
    }

    public static class Second extends Tab {
    }

    public static class Tabs extends ScrollTabGroupActivity {
        @Override
        @SuppressWarnings("unchecked")
        protected void onContentReady(Bundle savedInstanceState) {
            ScrollViewPager pager = new ScrollViewPager(this);
            pager.setId(R.id.tabcontent);
            setContentView(pager);
            addTabs(First.class, Second.class);
        }
    }

    @Before
    public void login() {
        BaseAccountActivityTest.login();
    }

    @After
    public void logout() {
        AccountManager.getInstance().login(null);
    }

    @Test
    public void tabsLoadAndGetKeysBackAndSuspend() {
        ActivityController<Tabs> controller = Robolectric.buildActivity(Tabs.class).setup();
        Tabs tabs = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.viewPager.getAdapter().getCount());
        First first = (First) tabs.getCurrentTabFragment();
        assertEquals(1, first.loads);
        assertTrue(first.isInteractive());

        assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        tabs.onBackPressed();
        assertFalse(tabs.isFinishing());

        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Second second = (Second) tabs.getTabFragment(1);
        assertEquals(1, first.suspends);
        assertFalse(first.isInteractive());
        assertEquals(1, second.loads);

        controller.pause();
        assertEquals(1, second.suspends);
        controller.resume();
        assertEquals(2, second.loads);

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals(1, state.getInt("tab"));
        assertFalse(state.containsKey("android:support:fragments"));
    }

    @Test
    public void theSavedTabIsShownAgain() {
        Bundle state = new Bundle();
        state.putInt("tab", 1);
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTabIndex());
        assertSame(tabs.getTabFragment(1), tabs.getCurrentTabFragment());
        assertEquals(1, ((Tab) tabs.getCurrentTabFragment()).loads);
    }

    @Test
    public void aTabPageGetsATipBarThatHidesWhenNoTipIsQueued() {
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) tabs.getCurrentTabFragment().findCachedView(R.id.layout_content);
        View tip = content.getChildAt(0);
        assertTrue(tip.findViewById(R.id.toptip_text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void reselectingATabTellsItAndBackLeavesWithoutCaching() {
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        First first = (First) tabs.getCurrentTabFragment();
        tabs.setCurrentTab(0);
        assertEquals(1, first.reselections);
        assertEquals(1, first.loads);
        first.cacheEnabled = false;
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }
}
