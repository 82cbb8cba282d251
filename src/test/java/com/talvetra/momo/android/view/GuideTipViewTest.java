package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.momo.android.view.tips.TipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide overlay finds its target's centre and radius after layout and shows the tip there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        // the default mask dims the screen once and leaves the hole over the target clear
        Bitmap shot = Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888);
        guide.draw(new Canvas(shot));
        assertEquals(0xB3000000, shot.getPixel(2, 2));
        assertEquals(0, shot.getPixel(guide.getCenter()[0], guide.getCenter()[1]));
    }
}
