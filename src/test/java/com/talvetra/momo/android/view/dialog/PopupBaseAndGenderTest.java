package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The full-screen popup base closes on tap or back; gender codes. */
@RunWith(RobolectricTestRunner.class)
public class PopupBaseAndGenderTest {

    static class Popup extends BasePopupDialog {
        boolean keepOnBack;

        Popup(Activity activity) {
            super(activity, R.layout.dialog_report_tip);
        }

        @Override
        protected boolean canDismissOnBack() {
            return keepOnBack;
        }
    }

    @Test
    public void tapOrBackClosesThePopupAndTellsTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        int[] dismissed = {0};
        Popup popup = new Popup(activity);
        popup.setDismissCallback(() -> dismissed[0]++);
        popup.showAtLocation(root, Gravity.TOP, 0, 0);
        View content = popup.popupWindow.getContentView();
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(popup.isShowing());
        assertEquals(1, dismissed[0]);

        popup.showAtLocation(root, Gravity.TOP, 0, 0);
        popup.keepOnBack = true;
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(popup.isShowing());
        popup.keepOnBack = false;
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(popup.isShowing());
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        assertEquals(2, dismissed[0]);
    }

    @Test
    public void genderCodesMapBothWays() {
        assertEquals(Gender.FEMALE, Gender.from("f"));
        assertEquals(Gender.ALL, Gender.from((String) null));
        assertEquals(Gender.MALE, Gender.from(1));
        assertEquals(Gender.ALL, Gender.from(7));
        assertFalse(Gender.isMale("m"));
        assertEquals("她", Gender.FEMALE.valueZH());
        assertEquals("TA", Gender.from(0).valueZH());
        assertEquals("M", Gender.MALE.value());
        assertEquals(2, Gender.FEMALE.index());
    }
}
