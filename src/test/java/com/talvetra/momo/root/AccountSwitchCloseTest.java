package com.talvetra.momo.root;

import android.app.Activity;
import android.os.Looper;

import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.common.activity.CommonShareActivity;
import com.talvetra.momo.common.activity.KickOffActivity;
import com.talvetra.momo.setting.activity.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSwitchCloseTest {

    private static Activity open(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void switchKeepsTheSettingAndTopPagesAndLogoutClosesAllButKickOff() {
        Activity settings = open(UserSettingActivity.class);
        Activity kickOff = open(KickOffActivity.class);
        Activity below = open(CommonShareActivity.class);
        Activity top = open(CommonShareActivity.class);

        AccountManager.getInstance().logout(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(below.isFinishing());
        assertFalse(top.isFinishing());
        assertFalse(settings.isFinishing());
        assertFalse(kickOff.isFinishing());

        AccountManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(kickOff.isFinishing());
    }
}
