package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed-card list: card background on its footer and banner headers; posted refresh and stop. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardListTest {

    @Test
    public void cardBackgroundGoesOnFooterAndBannerHeadersAndRefreshRunsPosted() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoRefreshFeedCardListView list = new MomoRefreshFeedCardListView(a);
        int card = a.getResources().getColor(R.color.color_backgroud_normal);
        assertEquals(card, ((ColorDrawable) list.footerView.getBackground()).getColor());

        View banner = new View(a);
        banner.setId(R.id.banner_layout_root);
        View other = new View(a);
        list.addHeaderView(banner, null, false);
        list.addHeaderView(other, null, false);
        assertEquals(card, ((ColorDrawable) banner.getBackground()).getColor());
        assertNull(other.getBackground());
        assertEquals(2, list.getHeaderViewsCount());

        list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[]{"a"}));
        a.setContentView(list);
        List<String> refreshes = new ArrayList<>();
        list.setOnPullToRefreshListener(() -> refreshes.add("refresh"));
        list.startRefresh();
        list.startRefresh();
        assertTrue(refreshes.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("refresh"), refreshes);
        assertTrue(list.isRefreshing());
        list.stopRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isRefreshing());
    }
}
