package com.talvetra.momo.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.talvetra.framework.view.viewpager.ScrollViewPager;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.layout_content);
            setContentView(container);
        }
    }

    public static class Page extends BaseFragment {
        final List<String> calls = new ArrayList<>();
        boolean userRequired;

        @Override
        protected int getLayoutResId() {
            return R.layout.listitem_searchsite;
        }

        @Override
        public boolean isUserRequired() {
            return userRequired;
        }

        @Override
        protected void onFirstCreate() {
            calls.add("first");
        }

        @Override
        protected void onViewRestored() {
            calls.add("restored");
        }

        @Override
        protected void loadData(Bundle savedInstanceState) {
            calls.add("load");
        }

        @Override
        protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
        }
    }

    @After
    public void logout() {
        AccountManager.getInstance().login(null);
    }

    private static void show(Host host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, fragment).commitNow();
    }

    @Test
    public void reusesItsViewAndDeliversAResultHeldUntilCreated() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Page page = new Page();
        page.onActivityResult(7, Activity.RESULT_OK, null);
        show(host, page);
        assertEquals("[first, load, result 7]", page.calls.toString());
        android.view.View view = page.getContentView();
        assertNotNull(page.findCachedView(R.id.tv_sitename));

        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertSame(view, page.getView());
        assertTrue(page.isViewReused());
        assertEquals("[first, load, result 7, restored, load]", page.calls.toString());
        page.onActivityResult(8, Activity.RESULT_OK, null);
        assertEquals("result 8", page.calls.get(5));
    }

    @Test
    public void aPageThatNeedsAUserLoadsNothingWithoutOne() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Page page = new Page();
        page.userRequired = true;
        show(host, page);
        assertTrue(page.calls.isEmpty());
        assertFalse(page.isActivityCreated());

        BaseAccountActivityTest.login();
        Page second = new Page();
        second.userRequired = true;
        show(host, second);
        assertEquals("[first, load]", second.calls.toString());
    }

    @Test
    public void aScreenShowsOneDialogAtATime() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        android.app.Dialog first = new android.app.Dialog(host);
        android.app.Dialog second = new android.app.Dialog(host);
        host.showDialog(first);
        host.showDialog(second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    public static class Group extends ScrollGroupFragment {
        @Override
        protected int getLayoutResId() {
            return R.layout.activity_common_list;
        }

        @Override
        protected void loadData(Bundle savedInstanceState) {
        }
    }

    @Test
    public void aGroupPageSavesItsCurrentTab() {
        BaseAccountActivityTest.login();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Group group = new Group();
        show(host, group);
        group.viewPager = new ScrollViewPager(host);
        group.viewPager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(android.view.View view, Object object) {
                return view == object;
            }
        });
        group.viewPager.setCurrentItem(2);
        Bundle state = new Bundle();
        group.onSaveInstanceState(state);
        assertEquals(2, state.getInt("tab"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
