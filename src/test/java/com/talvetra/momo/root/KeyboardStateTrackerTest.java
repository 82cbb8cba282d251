package com.talvetra.momo.root;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.eventbus.SimpleEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyboardStateTrackerTest {
    private final List<SimpleEvent> events = new ArrayList<>();

    public void onEvent(SimpleEvent event) {
        events.add(event);
    }

    @Test
    public void keyboardEventsFollowTheHeightCrossingOneHundredDp() {
        EventBus.getDefault().register(this);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            int width = decor.getWidth();
            int height = decor.getHeight();
            // The window grows past the visible frame by more than 100 dp, as when a keyboard opens.
            decor.layout(0, 0, width, height + DensityUtils.dpToPx(150));
            decor.getViewTreeObserver().dispatchOnGlobalLayout();
            decor.getViewTreeObserver().dispatchOnGlobalLayout();
            decor.layout(0, 0, width, height + DensityUtils.dpToPx(50));
            decor.getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(2, events.size());
            assertEquals(".action.keyboard.status_change", events.get(0).getType());
            assertEquals(true, events.get(0).getData().get("keyboardIsOpening"));
            assertEquals(false, events.get(1).getData().get("keyboardIsOpening"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
