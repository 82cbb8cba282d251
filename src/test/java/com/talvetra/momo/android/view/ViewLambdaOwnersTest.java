package com.talvetra.momo.android.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owners of the decompiled lambda forwarders, each job through its forwarders. */
@RunWith(RobolectricTestRunner.class)
public class ViewLambdaOwnersTest {

    private static void tap(android.view.View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void checkableGroupChecksOneItemAndAnimatesIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AnimCheckableGroupView group = new AnimCheckableGroupView(a);
        AnimCheckableGroupView.CheckableItem first = group.addItem("All");
        AnimCheckableGroupView.CheckableItem second = group.addItem("Near");
        List<String> calls = new ArrayList<>();
        group.setOnItemCheckedListener((item, cancel) -> calls.add(item.text + (cancel ? " off" : " on")));
        a.setContentView(group);
        group.layout(0, 0, 200, 40);

        tap(group, 150);
        tap(group, 50);
        assertEquals(List.of("Near on", "Near off", "All on"), calls);
        assertSame(first, group.getCheckedItem());
        assertFalse(second.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, first.progress, 0.001f);
        assertEquals(0f, second.progress, 0.001f);
        assertEquals(1f, first.scale, 0.001f);

        tap(group, 50);
        assertNull(group.getCheckedItem());
        assertEquals("All off", calls.get(3));
    }
}
