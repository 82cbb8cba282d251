package com.talvetra.momo.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talvetra.android.login.LoginPageActivity;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.account.activity.SecurityCenterActivity;
import com.talvetra.momo.login.LoginVerifyRouterImpl;
import com.talvetra.momo.mk.MomoMKWebActivity;
import com.talvetra.momo.service.bean.User;

import localserver.LocalServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and security screen, its info from the account API, its rows and the policy popup. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterActivityTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    @Before
    public void signIn() {
        User me = new User("1001");
        MomoUtils.getMomoApplication().setCurrentUser(me);
        AccountManager.getInstance().login(new AccountUser("1001", me));
        server.setSecurityInfo("1001", "{\"safeLevelValue\":3,\"safeLevelDesc\":\"低\",\"passwordStrong\":false,"
                + "\"passWordDesc\":\"密码过于简单\",\"bindPhone\":\"\",\"bindPhoneDesc\":\"未绑定\","
                + "\"accreditDeviceDesc\":\"未开启\",\"policy\":{\"title\":\"隐私政策\",\"canShowPop\":true}}");
    }

    @After
    public void signOut() {
        AccountManager.getInstance().logout();
        MomoUtils.getMomoApplication().setCurrentUser(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(SecurityCenterActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersSecurityInfoAndSendsThePolicyAgreement() throws Exception {
        SecurityCenterActivity screen = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.tv_security_level).length() > 0);

        assertEquals("安全等级: 低", text(screen, R.id.tv_security_level));
        assertEquals(screen.getString(R.string.security_level_low_desc), text(screen, R.id.tv_security_desc));
        assertEquals("密码过于简单", text(screen, R.id.tv_security_password_desc));
        assertEquals("未绑定", text(screen, R.id.tv_security_phone_desc));
        assertEquals("未开启", text(screen, R.id.tv_security_device_desc));

        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> !policy.isShowing());
        assertEquals("[1001:1]", server.policyAnswers().toString());
    }

    @Test
    public void rowsGoThroughTheAccountApiAndARowWithoutItsGotoOpensNothing() throws Exception {
        server.addSession("s-1", "2002");
        KV.saveValue(LoginVerifyRouterImpl.KEY_SESSION_ID, "s-1");
        SecurityCenterActivity screen = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.tv_security_level).length() > 0);
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.security_layout_certificates).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.security_layout_password).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("密码过于简单", result.getStringExtra(LoginPageActivity.KEY_TEXT));

        for (int i = 0; i < 9; i++) {
            screen.findViewById(R.id.iv_security_level).performClick();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(screen).peekNextStartedActivity() != null);
        screen.findViewById(R.id.iv_security_level).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("2002", shadowOf(screen).getNextStartedActivity().getStringExtra(LoginPageActivity.KEY_TEXT));
    }

    @Test
    public void linkRowsOpenTheirUrlGotoInTheWebPageScreen() throws Exception {
        server.setSecurityInfo("1001", "{\"safeLevelDesc\":\"低\",\"bindCertificateAction\":"
                + "\"[证件|url|https://web.example/certificate]\",\"policy\":{\"canShowPop\":false}}");
        SecurityCenterActivity screen = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.tv_security_level).length() > 0);

        screen.findViewById(R.id.security_layout_phone).performClick();
        Intent phone = shadowOf(screen).getNextStartedActivity();
        assertEquals(MomoMKWebActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("https://web.example/bind-phone/index.html?_bid=1001283&_wk=1&_ui_mode=1",
                phone.getStringExtra("url"));

        screen.findViewById(R.id.security_layout_certificates).performClick();
        Intent certificate = shadowOf(screen).getNextStartedActivity();
        assertEquals(MomoMKWebActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals("https://web.example/certificate", certificate.getStringExtra("url"));
    }
}
