package com.talvetra.momo.android.view;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.android.adapter.RefreshExpandableListAdapter;
import com.talvetra.momo.android.adapter.UnrefreshExpandableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The expandable lists: pull to refresh, loading header, pinned group header, last-refresh label. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableListsTest {

    private static MotionEvent ev(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 20, y, 0);
    }

    private static View row(Activity a, String text) {
        TextView t = new TextView(a);
        t.setText(text);
        t.setMinHeight(40);
        return t;
    }

    static class Groups extends RefreshExpandableListAdapter {
        final Activity a;
        final List<String> configured = new ArrayList<>();
        Groups(Activity a) { this.a = a; }
        public int getGroupCount() { return 2; }
        public int getChildrenCount(int g) { return 2; }
        public Object getGroup(int g) { return g; }
        public Object getChild(int g, int c) { return c; }
        public long getGroupId(int g) { return g; }
        public long getChildId(int g, int c) { return c; }
        public boolean hasStableIds() { return false; }
        public View getGroupView(int g, boolean expanded, View convert, ViewGroup parent) { return row(a, "group " + g); }
        public View getChildView(int g, int c, boolean last, View convert, ViewGroup parent) { return row(a, "child " + c); }
        public boolean isChildSelectable(int g, int c) { return true; }
        public int getHeaderState(int g, int c) { return 1; }
        public void configureHeader(View header, int g, int c, int alpha) { configured.add(g + " " + alpha); }
    }

    @Test
    public void pullPastTheRangeRefreshesOnceAndShowsLoading() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoRefreshExpandableListView list = new MomoRefreshExpandableListView(a);
        Groups groups = new Groups(a);
        list.setAdapter(groups);
        a.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> pulls = new ArrayList<>();
        list.setOnPullToRefreshListener(() -> pulls.add("refresh"));

        list.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10));
        list.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 60));
        list.onTouchEvent(ev(MotionEvent.ACTION_UP, 60));
        assertTrue(pulls.isEmpty());

        list.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10));
        list.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 110));
        list.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 210));
        list.onTouchEvent(ev(MotionEvent.ACTION_UP, 210));
        assertEquals(List.of("refresh"), pulls);
        assertTrue(list.isLoading());
        assertEquals(View.VISIBLE, list.getLoadingContainer().getVisibility());

        list.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10));
        list.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 300));
        list.onTouchEvent(ev(MotionEvent.ACTION_UP, 300));
        assertEquals(1, pulls.size());
        list.setLoadingVisible(false);
        assertEquals(View.GONE, list.getLoadingContainer().getVisibility());

        TextView pinned = new TextView(a);
        pinned.setText("pinned");
        list.setMMHeaderView(pinned);
        shadowOf(Looper.getMainLooper()).idle();
        list.updateHeaderForPosition(0, 1);
        assertTrue(groups.configured.contains("0 255"));
        assertTrue(list.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 5)));
    }

    static class Plain extends UnrefreshExpandableListAdapter {
        final Activity a;
        final List<String> drawn = new ArrayList<>();
        Plain(Activity a) { this.a = a; }
        public int getGroupCount() { return 1; }
        public int getChildrenCount(int g) { return 1; }
        public Object getGroup(int g) { return g; }
        public Object getChild(int g, int c) { return c; }
        public long getGroupId(int g) { return g; }
        public long getChildId(int g, int c) { return c; }
        public boolean hasStableIds() { return false; }
        public View getGroupView(int g, boolean expanded, View convert, ViewGroup parent) { return row(a, "group"); }
        public View getChildView(int g, int c, boolean last, View convert, ViewGroup parent) { return row(a, "child"); }
        public boolean isChildSelectable(int g, int c) { return true; }
        public int getHeaderState(int g, int c) { return 1; }
        public void drawHeader(View header, int g, int c, int alpha) { drawn.add(g + " " + alpha); }
    }

    @Test
    public void unrefreshListShowsLastRefreshAndCollapsesItsLoadingHeader() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoUnrefreshExpandableListView list = new MomoUnrefreshExpandableListView(a);
        Plain plain = new Plain(a);
        list.setEnableLoadMoreFoolter(true);
        list.setAdapter(plain);
        list.updateFooterVisibility();
        assertEquals(1, list.getFooterViewsCount());
        list.setMMHeaderView(row(a, "pinned"));
        a.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.updateHeaderView(0, 0);
        assertTrue(plain.drawn.contains("0 255"));

        list.setLastFlushTime(new GregorianCalendar(2024, 4, 1, 13, 7).getTime());
        TextView time = list.findViewById(R.id.refresh_tv_time);
        assertEquals("最后刷新：2024-05-01 13:07", time.getText().toString());
        list.setLastFlushTime(null);
        assertEquals("最后刷新：", time.getText().toString());

        list.setLoadingVisible(true);
        assertEquals(View.VISIBLE, list.getLoadingContainer().getVisibility());
        assertTrue(list.isPreventOverScroll());
        list.setLoadingVisible(false);
        for (int i = 0; i < 100 && list.getLoadingContainer().getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, list.getLoadingContainer().getVisibility());
        assertEquals(70, list.getLoadingContainer().getLayoutParams().height);
        assertFalse(list.isPreventOverScroll());
    }
}
