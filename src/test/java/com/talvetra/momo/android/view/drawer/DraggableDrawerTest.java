package com.talvetra.momo.android.view.drawer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraggableDrawerTest {

    /** A bottom sheet: the drawer with its handle on top, over a tappable backdrop. */
    public static class SheetDrawer extends DraggableDrawer {
        ImageView handle;
        View drawer;

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            LinearLayout layout = new LinearLayout(inflater.getContext());
            layout.setId(R.id.drawer_layout);
            handle = new ImageView(inflater.getContext());
            layout.addView(handle);
            root.addView(layout);
            drawer = layout;
            return root;
        }

        protected void initViews() {
        }

        protected void initData() {
        }

        protected ImageView getHandleView() {
            return handle;
        }

        protected int getLayoutRes() {
            return 0;
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void drawerSlidesInOpensClosesAndIsDraggedAway() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SheetDrawer sheet = new SheetDrawer();
        Bundle args = new Bundle();
        args.putInt("KEY_MIN_HEIGHT", 100);
        args.putInt("KEY_MAX_HEIGHT", 300);
        sheet.setArguments(args);
        final List<String> calls = new ArrayList<>();
        sheet.setDrawerCallback(new DraggableDrawer.DrawerCallback() {
            public void onDismissStart(int duration) {
                calls.add("dismiss " + duration);
            }

            public void onCleanup() {
                calls.add("cleanup");
            }
        });
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle(1500);
        int screen = DensityUtils.getScreenHeight();
        assertEquals(300, sheet.drawer.getLayoutParams().height);
        assertEquals(screen - 100, sheet.drawer.getTranslationY(), 0.5f);

        sheet.toggle();
        idle(500);
        assertEquals(screen - 300, sheet.drawer.getTranslationY(), 0.5f);
        assertEquals(R.drawable.down_draggable_drawer_top, shadowOf(sheet.handle.getDrawable()).getCreatedFromResId());
        sheet.toggle();
        idle(500);
        assertEquals(screen - 100, sheet.drawer.getTranslationY(), 0.5f);
        assertEquals(R.drawable.default_draggable_drawer_top, shadowOf(sheet.handle.getDrawable()).getCreatedFromResId());

        // dragged down past its closed place, the drawer is dismissed
        long t = 1000;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        down.setLocation(5, 5);
        sheet.handle.dispatchTouchEvent(down);
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, 55, 0);
        sheet.handle.dispatchTouchEvent(move);
        assertEquals(screen - 50, sheet.drawer.getTranslationY(), 0.5f);
        Thread.sleep(320);
        sheet.handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 5, 55, 0));
        idle(1500);
        assertEquals("dismiss 1000", calls.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sheet"));
        assertEquals("cleanup", calls.get(1));
    }

    @Test
    public void hostFinishingDuringTheDismissSlideLeavesTheEndAlone() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SheetDrawer sheet = new SheetDrawer();
        sheet.show(host.get().getSupportFragmentManager(), "sheet");
        idle(1500);
        sheet.dismissDrawer();
        host.pause().stop().destroy();
        idle(1500);
        assertFalse(sheet.isAdded());
    }
}
