package com.talvetra.momo.android.view.tips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.momo.android.view.tips.tip.TipBuilder;
import com.talvetra.momo.android.view.tips.tip.TipDrawable;
import com.talvetra.momo.android.view.tips.tip.TipViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipManagerTest {
    private Activity activity;
    private FrameLayout content;
    private View anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        anchor = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 80);
        lp.leftMargin = 60;
        lp.topMargin = 300;
        content.addView(anchor, lp);
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Rect anchorInLayer(TipViewLayout layer) {
        int[] a = new int[2];
        int[] l = new int[2];
        anchor.getLocationInWindow(a);
        layer.getLocationInWindow(l);
        return new Rect(a[0] - l[0], a[1] - l[1], a[0] - l[0] + 200, a[1] - l[1] + 80);
    }

    @Test
    public void showPutsBubbleAboveAnchorWithDownArrowAndHideTellsListener() {
        TipManager manager = TipManager.get(activity);
        manager.setStatusBarOffset(0);
        TipBuilder tip = manager.show(anchor, "New memories", 4);
        idle(300);
        TipViewLayout layer = (TipViewLayout) content.getChildAt(content.getChildCount() - 1);
        assertTrue(manager.isTipShowing(anchor));
        assertSame(tip, manager.getTip(anchor));
        Rect anchorRect = anchorInLayer(layer);
        Rect bounds = ((TipDrawable) tip).getBounds();
        assertEquals(anchorRect.top, bounds.bottom);
        assertEquals(anchorRect.centerX(), bounds.centerX(), 1);
        assertTrue(bounds.width() > 0);

        final List<TipBuilder> hidden = new ArrayList<>();
        tip.setHideListener(hidden::add);
        manager.hideTip(anchor);
        idle(300);
        assertFalse(manager.isTipShowing(anchor));
        assertEquals(1, hidden.size());
    }

    @Test
    public void offsetsAndArrowSidesPlaceTheBubble() {
        TipManager manager = TipManager.get(activity);
        manager.setStatusBarOffset(0);
        TipDrawable below = (TipDrawable) manager.showWithOffset(anchor, "below", 0, 12, 2);
        TipViewLayout layer = (TipViewLayout) content.getChildAt(content.getChildCount() - 1);
        Rect anchorRect = anchorInLayer(layer);
        assertEquals(anchorRect.bottom + 12, below.getBounds().top);
        assertTrue(below.getIntrinsicHeight() > below.getIconHeight() + 0);

        View other = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(50, 50);
        lp.leftMargin = 20;
        lp.topMargin = 150;
        content.addView(other, lp);
        idle(0);
        TipDrawable right = (TipDrawable) manager.show(other, "r", 1);
        int[] o = new int[2];
        int[] l = new int[2];
        other.getLocationInWindow(o);
        layer.getLocationInWindow(l);
        assertEquals(o[0] - l[0] + 50, right.getBounds().left);
        // the left arrow widens the bubble
        assertEquals(right.getIntrinsicWidth(), right.getBounds().width());
        assertTrue(right.getIconWidth() > 0);
    }

    @Test
    public void touchOnBubbleDismissesItAndDestroyRemovesLayer() {
        TipManager manager = TipManager.get(activity);
        manager.setStatusBarOffset(0);
        TipBuilder tip = manager.show(anchor, "tap me", 0);
        idle(300);
        final int[] dismissed = {0};
        tip.setDismissListener(() -> dismissed[0]++);
        TipViewLayout layer = (TipViewLayout) content.getChildAt(content.getChildCount() - 1);
        Rect b = ((TipDrawable) tip).getBounds();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, b.centerX(), b.centerY(), 0);
        assertTrue(layer.onTouchEvent(down));
        idle(300);
        assertEquals(1, dismissed[0]);
        assertFalse(manager.isTipShowing(anchor));

        // a touch beside the tips goes on to the views below
        MotionEvent miss = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertFalse(layer.onTouchEvent(miss));

        TipManager.destroy(activity);
        assertNull(layer.getParent());
        assertNotSame(manager, TipManager.get(activity));
    }

    @Test
    public void destroyedActivityGetsNoOpManager() {
        Activity gone = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        TipManager manager = TipManager.get(gone);
        assertNull(manager.show(anchor, "x", 4));
        assertFalse(manager.isTipShowing(anchor));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void translatedTipLaysItsTextOutAgainForANewSizeAndANarrowerLayer() {
        TipManager manager = TipManager.get(activity);
        manager.setStatusBarOffset(0);
        manager.setMarginEdge2(0);
        TipDrawable tip = (TipDrawable) manager.showTip(anchor, "hello there", 0, 0, null, 0);
        idle(300);
        TipViewLayout layer = (TipViewLayout) content.getChildAt(content.getChildCount() - 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888));
        layer.draw(canvas);
        int small = tip.getBounds().height();

        manager.setTextSize2(60);
        manager.showTip(anchor, "hello there", 0, 0, null, 0);
        layer.draw(canvas);
        int big = tip.getBounds().height();
        assertTrue(big > small);

        layer.layout(0, 0, tip.getBounds().width() * 2 / 3, layer.getHeight());
        layer.draw(canvas);
        assertTrue(tip.getBounds().height() > big);
    }

    @Test
    public void translatedTipHidesAfterItsDurationAndTouchHidesAll() {
        TipManager manager = TipManager.get(activity);
        manager.setStatusBarOffset(0);
        final List<String> translated = new ArrayList<>();
        com.talvetra.momo.android.view.tips.tip.TranslatingTipBuilder tip =
                manager.showTip(anchor, "hello", 0, 0, text -> {
                    translated.add(text.toString());
                    return text + "!";
                }, 4);
        assertEquals(List.of("hello"), translated);
        tip.setDuration(3000);
        idle(2000);
        assertTrue(manager.isTipShowing(anchor));
        idle(1500);
        assertFalse(manager.isTipShowing(anchor));

        // with touch-to-hide every tip goes at the first touch, which still reaches the views below
        TipBuilder again = manager.show(anchor, "again", 2);
        idle(300);
        final int[] hidden = {0};
        again.setHideListener(t -> hidden[0]++);
        manager.setTouchToHide2(true);
        TipViewLayout layer = (TipViewLayout) content.getChildAt(content.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        assertFalse(layer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        idle(300);
        assertFalse(manager.isTipShowing(anchor));
        assertEquals(1, hidden[0]);
    }
}
