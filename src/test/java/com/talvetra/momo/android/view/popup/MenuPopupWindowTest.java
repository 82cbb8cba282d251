package com.talvetra.momo.android.view.popup;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupWindowTest {

    @Test
    public void tapOnRowReportsItAndClosesTheMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        TextView anchor = new TextView(activity);
        content.addView(anchor);
        MenuPopupWindow menu = new MenuPopupWindow(activity, Arrays.asList(
                new ContentHolder(1, "Share", new ColorDrawable(0xFF3A7BF0)),
                new ContentHolder(2, "Report", null)));
        final List<String> taps = new ArrayList<>();
        menu.setOnItemClickListener((popup, row, column) -> taps.add(popup.getItem(row).getText() + " " + row + "," + column + " " + popup.isShowing()));
        menu.showAsDropDown(anchor);
        assertTrue(menu.isShowing());

        ViewGroup rows = (ViewGroup) menu.contentView;
        assertEquals("Report", ((TextView) rows.getChildAt(1)).getText().toString());
        assertNotNull(((TextView) rows.getChildAt(0)).getCompoundDrawables()[0]);
        rows.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Report 1,0 true"), taps);
        assertFalse(menu.isShowing());
        assertTrue(menu.isClickDismissed());
    }

    @Test
    public void outsideTouchClosesAndShowNeedsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BasePopupWindow empty = new BasePopupWindow(activity);
        try {
            empty.show();
            fail();
        } catch (IllegalStateException expected) {
        }
        MenuPopupWindow menu = new MenuPopupWindow(RuntimeEnvironment.getApplication(),
                Arrays.asList(new ContentHolder(1, "Only", null)));
        menu.showAsDropDown(activity.findViewById(android.R.id.content));
        long now = SystemClock.uptimeMillis();
        menu.contentView.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, -5, -5, 0));
        assertFalse(menu.isShowing());
        assertFalse(menu.isClickDismissed());
    }
}
