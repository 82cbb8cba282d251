package com.talvetra.momo.album;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.album.view.widget.AlbumTipPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A9: the album tip, dropped right below its anchor and stretched to the bottom of the window. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTipPopupTest {

    @Test
    public void tipFillsTheWindowBelowItsAnchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View anchor = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 100);
        params.topMargin = 200;
        content.addView(anchor, params);
        activity.setContentView(content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1800);

        AlbumTipPopup tip = new AlbumTipPopup(activity);
        tip.setTipText("选择照片");
        tip.initPopup(false);
        tip.showAsDropDown(anchor);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(frame.height() - (location[1] + 100 - frame.top), window.getHeight());
        int[] inWindow = new int[2];
        anchor.getLocationInWindow(inWindow);
        assertEquals(inWindow[1] + 100, ((WindowManager.LayoutParams) window.getContentView().getRootView().getLayoutParams()).y);
        assertTrue(!window.isTouchable());
        assertEquals("选择照片", ((TextView) tip.findView(R.id.tip_tex)).getText().toString());
        tip.dismiss();
        assertTrue(!tip.isShowing());
    }
}
