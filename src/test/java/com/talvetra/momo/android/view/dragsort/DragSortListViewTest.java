package com.talvetra.momo.android.view.dragsort;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {

    @Test
    public void draggedRowFloatsAndDropsAtItsNewPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragSortListView list = new DragSortListView(activity);
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e"));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        final List<String> drops = new ArrayList<>();
        list.setDropListener((from, to) -> drops.add(from + "->" + to));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(list, new FrameLayout.LayoutParams(300, 460));
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(1);
        assertTrue(row instanceof DragSortItemView);
        assertEquals(Gravity.TOP, ((DragSortItemView) row).getGravity());
        assertEquals(row.getHeight(), ((DragSortItemView) row).getChildAt(0).getHeight());

        assertTrue(list.startDrag(1, 10));
        assertEquals(View.INVISIBLE, ((DragSortItemView) row).getChildAt(0).getVisibility());
        int target = list.getChildAt(3).getTop() + 5;
        long t = 1000;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, target, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, target, 0));
        assertEquals(Arrays.asList("1->3"), drops);
        assertEquals(View.VISIBLE, ((DragSortItemView) row).getChildAt(0).getVisibility());
        // a row that is off screen can't be lifted
        assertFalse(list.startDrag(40, 0));
    }

    @Test
    public void floatViewIsASnapshotOfTheRowAndDefaultScrollSpeedFollowsTheEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragSortListView list = new DragSortListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("x", "y")));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(list, new FrameLayout.LayoutParams(300, 400));
        shadowOf(Looper.getMainLooper()).idle();
        FloatViewManager manager = new FloatViewManager(list);
        manager.setBackgroundColor(0xFF00FF00);
        View floating = manager.onCreateFloatView(0);
        assertTrue(floating instanceof ImageView);
        assertEquals(list.getChildAt(0).getHeight(), floating.getLayoutParams().height);
        assertNotNull(((ImageView) floating).getDrawable());
        manager.onDestroyFloatView(floating);
        assertNull(((ImageView) floating).getDrawable());
        assertNull(manager.onCreateFloatView(1 + list.getChildCount()));

        DragSortListView.DragSpeedCallback speed = new DragSortListViewSpeedCallback(list);
        assertEquals(0.25f, speed.getSpeed(0.5f, 16), 1e-6);
    }
}
