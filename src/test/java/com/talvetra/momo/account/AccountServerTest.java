package com.talvetra.momo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.account.api.AccountApi;
import com.talvetra.momo.account.mobile.QuickLoginConfig;
import com.talvetra.momo.login.LoginVerifyRouterImpl;
import com.talvetra.momo.protocol.http.core.HttpClient;

import localserver.LocalServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Account HTTP calls and one-tap login config, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    @Test
    public void linkedUserBySessionAndDeviceNotify() throws Exception {
        server.addSession("s-1", "2002");
        server.addUser("2002", "b", "F");
        assertEquals("2002", AccountApi.getInstance().fetchUser("1001", "s-1").getId());
        assertNull(AccountApi.getInstance().fetchUser("1001", "s-x"));
        JSONObject data = AccountApi.getInstance().notifyDevices(Arrays.asList("2002", "3003"));
        assertEquals(1, data.getInt("notified"));
    }

    private String quickLoginCode() throws Exception {
        KV.saveValue(LoginVerifyRouterImpl.KEY_QUICK_LOGIN_CODE, "");
        QuickLoginConfig.INSTANCE.requestConfig();
        String code = "";
        for (int i = 0; i < 200 && code.isEmpty(); i++) {
            Thread.sleep(25);
            code = KV.getString(LoginVerifyRouterImpl.KEY_QUICK_LOGIN_CODE, "");
        }
        return code;
    }

    @Test
    public void quickLoginLimitedByCarrierAfterRecentCrash() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        KV.saveValue("quick_login_last_crash_time", 0L);
        assertEquals("1", quickLoginCode());
        QuickLoginConfig.INSTANCE.markCrashTime();
        server.setQuickLoginMode(2);
        assertEquals("101", quickLoginCode());
        server.setQuickLoginMode(3);
        assertEquals("1", quickLoginCode());
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, "http://127.0.0.1:1");
        assertEquals("100", quickLoginCode());
    }
}
