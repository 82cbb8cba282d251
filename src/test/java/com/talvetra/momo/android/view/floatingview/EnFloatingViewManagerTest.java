package com.talvetra.momo.android.view.floatingview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.momo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnFloatingViewManagerTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void floatingButtonOpensItsLinkSnapsToTheEdgeAndHidesItself() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        EnFloatingViewManager manager = EnFloatingViewManager.getInstance();
        manager.setChannelName("Live room");
        manager.setDeepLink("[Live|goto_live|7]");
        manager.setLogId("log-1");
        manager.setListener(new MagnetViewListener() {
            public void onRemove(FloatingMagnetView magnetView) {
                calls.add("remove");
            }

            public void onClick(String deepsLink, String logId) {
                calls.add(deepsLink + " " + logId);
            }
        });
        manager.autoHideAfter(1);
        manager.showOn(activity).attachToActivity(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        EnFloatingView view = (EnFloatingView) content.getChildAt(content.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Live room", ((TextView) view.findViewById(R.id.tv_channel_name)).getText().toString());

        // a quick tap reports the link
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
        assertEquals("[Live|goto_live|7] log-1", calls.get(0));

        // a slow drag moves it, and on release it glides back to the left edge
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 300));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 105, 290));
        assertEquals(100f, view.getX(), 0.5f);
        Thread.sleep(200);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 105, 290));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, view.getX(), 0.5f);
        assertEquals(1, calls.size());

        // after the auto-hide minute the view is removed and the listener told
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("remove", calls.get(1));
        assertNull(view.getParent());
        // dismissed: showing again does nothing until autoHideAfter is called anew
        manager.showOn(activity).attachToActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof EnFloatingView);
    }
}
