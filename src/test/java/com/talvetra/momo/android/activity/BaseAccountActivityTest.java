package com.talvetra.momo.android.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.moarch.account.IUser;
import com.talvetra.momo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseAccountActivityTest {

    public static class Screen extends BaseAccountActivity {
        boolean contentReady;

        @Override
        protected void onContentReady(Bundle savedInstanceState) {
            contentReady = true;
            LinearLayout content = new LinearLayout(this);
            content.setId(R.id.layout_content);
            setContentView(content);
        }
    }

    static void login() {
        AccountManager.getInstance().login(new AccountUser("10001", new IUser() {
        }));
    }

    @After
    public void logout() {
        AccountManager.getInstance().login(null);
    }

    @Test
    public void finishesWithoutALoggedInUser() {
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        assertTrue(screen.isFinishing());
        assertFalse(screen.contentReady);
    }

    @Test
    public void showsContentWithATipBarThatHidesWhenNoTipIsQueued() {
        login();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertFalse(screen.isFinishing());
        assertTrue(screen.contentReady);
        ViewGroup content = screen.findViewById(R.id.layout_content);
        View tip = content.getChildAt(0);
        assertNotNull(tip.findViewById(R.id.toptip_text));
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void tipsAreKeptByPriorityInAddingOrder() {
        BaseAccountActivity.TipsList tips = new BaseAccountActivity.TipsList();
        tips.add(tip(1, 1));
        tips.add(tip(2, 3));
        tips.add(tip(3, 3));
        assertEquals(2, tips.get(0).messageId);
        assertEquals(3, tips.get(1).messageId);
        assertEquals(1, tips.get(2).messageId);
        assertEquals(2, tips.peek().messageId);
        try {
            tips.add(0, tip(4, 9));
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    private static BaseAccountActivity.TipsMessage tip(int id, int priority) {
        BaseAccountActivity.TipsMessage message = new BaseAccountActivity.TipsMessage();
        message.messageId = id;
        message.priority = priority;
        return message;
    }
}
