package com.talvetra.momo.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.momo.MomoApplication;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.android.broadcast.BindPhoneReceiver;
import com.talvetra.momo.service.bean.User;

import info.xudshen.android.appasm.AppAssembler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone-binding gate and the bind-phone tip with its policy link. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneViewsTest {
    private Activity activity;
    private User user;
    private int bindScreens;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = new User("10001");
        ((MomoApplication) MomoUtils.getAppContext()).setCurrentUser(user);
        bindScreens = 0;
        AppAssembler.getService(GotoRouter.class).register(new GotoRouter.Goto() {
            public String getAction() { return "goto_new_bind_phone"; }
            public boolean execute(Context context, String param) { bindScreens++; return true; }
        });
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void gateSwallowsTouchesUntilThePhoneIsBound() {
        BindPhoneCheckButton button = new BindPhoneCheckButton(activity);
        activity.setContentView(button);
        button.layout(0, 0, 100, 40);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        tap(button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, clicks[0]);
        assertTrue(bindScreens > 0);

        BindPhoneCheckLayout layout = new BindPhoneCheckLayout(activity);
        layout.layout(0, 0, 100, 40);
        assertTrue(layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        layout.setNotShow(true);
        assertFalse(layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));

        // taken off the screen and put back, the button still checks
        activity.setContentView(new View(activity));
        activity.setContentView(button);
        tap(button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, clicks[0]);

        user.phoneNumber = "13800000000";
        tap(button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void tipLinksToThePolicyAndHidesOnTheBindBroadcast() {
        BindPhoneTipView tip = new BindPhoneTipView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.needCheckPhone, "true").build());
        activity.setContentView(tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.bind_phone_tip), tip.getText().toString());

        Spanned text = (Spanned) tip.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, text.getSpanStart(links[0]));
        links[0].onClick(tip);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.gov.cn/xinwen/2016-11/07/content_5129723.htm", opened.getDataString());

        assertTrue(tip.tryConfirm());
        assertEquals(1, bindScreens);

        activity.sendBroadcast(new Intent(BindPhoneReceiver.ACTION_BIND_PHONE).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tip.getVisibility());
        activity.setContentView(new View(activity));
        assertEquals("", tip.getText().toString());
    }

    @Test
    public void tipStaysHiddenWithoutTheAttributeOrOnceBound() {
        BindPhoneTipView plain = new BindPhoneTipView(activity);
        assertEquals(View.GONE, plain.getVisibility());
        user.phoneNumber = "13800000000";
        BindPhoneTipView bound = new BindPhoneTipView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.needCheckPhone, "true").build());
        assertEquals(View.GONE, bound.getVisibility());
        assertFalse(bound.tryConfirm());
    }
}
