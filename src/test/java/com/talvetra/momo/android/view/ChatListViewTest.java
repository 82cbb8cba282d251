package com.talvetra.momo.android.view;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat message list: load-more each time the last row shows, a debounced scroll to the bottom, the last row kept on a shrink. */
@RunWith(RobolectricTestRunner.class)
public class ChatListViewTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void asksForMoreEachTimeTheLastRowShowsAndScrollsToTheBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatListView list = new ChatListView(activity);
        int[] loads = {0};
        list.setOnLoadMoreListener(() -> loads[0]++);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            rows.add("message " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(root);
        idle(10);
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        assertEquals(1, loads[0]);

        list.setSelection(10);
        idle(10);
        list.setSelection(90);
        idle(10);
        assertEquals(2, loads[0]);

        list.setSelection(0);
        idle(10);
        list.scrollToBottom();
        list.scrollToBottom();
        idle(10);
        assertEquals(0, list.getFirstVisiblePosition());
        idle(1000);
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());

        list.setSelection(20);
        idle(10);
        int last = list.getLastVisiblePosition();
        list.setLayoutParams(new FrameLayout.LayoutParams(400, 200));
        idle(10);
        assertTrue(list.getFirstVisiblePosition() > 20);
        assertTrue(last <= list.getLastVisiblePosition());

        // the footer, scrolled out of view, has no parent but is still the list's
        list.setSelection(0);
        idle(10);
        list.showFooter();
        assertEquals(1, list.getFooterViewsCount());
    }
}
