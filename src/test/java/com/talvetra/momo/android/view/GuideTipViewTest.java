package com.talvetra.momo.android.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.momo.android.view.tips.TipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide overlay finds its target's centre and radius after layout and shows the tip there. */
@RunWith(RobolectricTestRunner.class)
public class GuideTipViewTest {

    @Test
    public void overlayCentresOnTargetAndShowsItsTip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View target = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 60);
        lp.leftMargin = 40;
        lp.topMargin = 300;
        root.addView(target, lp);
        GuideTipView guide = new GuideTipView(activity);
        guide.setTargetView(target);
        guide.setShape(GuideTipView.MyShape.CIRCULAR);
        guide.setTipText("Tap to start");
        root.addView(guide, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        assertEquals(30, guide.getRadius());
        assertEquals(loc[0] + 50, guide.getCenter()[0]);
        assertEquals(loc[1] + 30, guide.getCenter()[1]);
        assertTrue(TipManager.get(activity).isTipShowing(target));
    }
}
