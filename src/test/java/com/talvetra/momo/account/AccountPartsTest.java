package com.talvetra.momo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.account.login.LoginStatistics;
import com.talvetra.momo.account.utils.BindPhoneUtils;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;
import com.talvetra.momo.account.login.msglogin.view.MsgPwdGridView;
import com.talvetra.momo.mulog.MULog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Login/register entry statistics, phone saved after a bind and six-cell code input. */
@RunWith(RobolectricTestRunner.class)
public class AccountPartsTest {
    private static List<String> entryLogs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MULog.TAG)) {
            if (item.msg.startsWith("momo-basic/Entry/")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void entrySourcesRecorded() {
        LoginStatistics.INSTANCE.reportRegister();
        LoginStatistics.INSTANCE.reportLogin(false);
        AccountManager.getInstance().logout();
        LoginStatistics.INSTANCE.reportLaunch();
        assertEquals(2, entryLogs().size());
        AccountManager.getInstance().login(new AccountUser("1001", null));
        LoginStatistics.INSTANCE.reportLaunch();
        LoginStatistics.INSTANCE.reportLogin(true);
        List<String> logs = entryLogs();
        assertEquals("momo-basic/Entry/source source=register", logs.get(0));
        assertEquals("momo-basic/Entry/source source=launch", logs.get(1));
        assertEquals("momo-basic/Entry/source source=launch", logs.get(2));
        assertEquals("momo-basic/Entry/source source=login", logs.get(3));
        AccountManager.getInstance().logout();
    }

    @Test
    public void cellsOpenOneByOneAndBackspaceReopens() {
        MsgPwdGridView grid = new MsgPwdGridView(RuntimeEnvironment.getApplication());
        List<String> changes = new ArrayList<>();
        int[] enter = new int[1];
        grid.setOnPasswordGridListener(new MsgPwdGridView.OnPasswordGridListener() {
            public void onPasswordChanged(String password) { changes.add(password); }
            public void onEnterPressed() { enter[0]++; }
        });
        EditText first = (EditText) grid.getChildAt(0);
        EditText second = (EditText) grid.getChildAt(1);
        assertFalse(second.isEnabled());
        first.setText("a");
        assertTrue(second.isEnabled());
        assertFalse(first.isEnabled());
        second.setText("7");
        assertEquals("a7", grid.getPassword());
        EditText third = (EditText) grid.getChildAt(2);
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("a", grid.getPassword());
        assertTrue(second.isEnabled());
        assertEquals("[a, a7, a]", changes.toString());
        second.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(1, enter[0]);
    }

    @Test
    public void boundPhoneSavedForCurrentUser() throws Exception {
        User user = new User("1001");
        user.name = "a";
        MomoUtils.getMomoApplication().setCurrentUser(user);
        BindPhoneUtils.INSTANCE.onBindPhoneSuccess("+86", "13800001111");
        UserService service = UserService.getInstance();
        for (int i = 0; i < 200 && service.getSecurityInfo().getBindPhone() == null; i++) {
            Thread.sleep(25);
        }
        assertEquals("13800001111", service.getSecurityInfo().getBindPhone());
        User stored = service.get("1001");
        assertEquals("13800001111", stored.phoneNumber);
        assertEquals("+86", stored.areaCode);
    }
}
