package com.talvetra.momo.android.activity;

import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {

    public static class Listing extends BaseListActivity {
    }

    @After
    public void logout() {
        AccountManager.getInstance().login(null);
    }

    @Test
    public void showsThePullToRefreshListUnderTheTipBar() {
        BaseAccountActivityTest.login();
        Listing listing = Robolectric.buildActivity(Listing.class).setup().get();
        assertNotNull(listing.listView);
        SwipeRefreshLayout refresh = listing.findViewById(R.id.ptr_swipe_refresh_layout);
        assertSame(refresh, listing.listView.getParent());
        ViewGroup content = listing.findViewById(R.id.layout_content);
        assertNotNull(content.getChildAt(0).findViewById(R.id.toptip_text));
    }
}
