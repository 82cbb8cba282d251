package com.talvetra.momo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.account.activity.BindPhoneActivity;
import com.talvetra.momo.maintab.MaintabActivity;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;

import localserver.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The bind-phone screen against the stand-in server, and its goto. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bindsPhoneThenOpensMainTab() throws Exception {
        server.addUser("1001", "a", "M");
        MomoUtils.getMomoApplication().setCurrentUser(new User("1001"));
        Bundle bundle = new Bundle();
        bundle.putString("bind_from", "1");
        bundle.putBoolean("first_bind", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("bind_phone_bundle", bundle);
        ActivityController<BindPhoneActivity> controller = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup();
        BindPhoneActivity activity = controller.get();
        EditText phone = activity.findViewById(R.id.auth_module_et_bind_phone);
        EditText code = activity.findViewById(R.id.auth_module_et_verity_code);
        Button getCode = activity.findViewById(R.id.auth_module_btn_accept_code);
        Button next = activity.findViewById(R.id.auth_module_btn_next);

        phone.setText("1380000");
        assertFalse(getCode.isEnabled());
        phone.setText("13800001111");
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        waitFor(() -> server.sentCode("+86", "13800001111") != null && getCode.getText().toString().endsWith("s"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.getText().toString().matches("(60|59)s"));

        code.setText("12");
        assertFalse(next.isEnabled());
        code.setText(server.sentCode("+86", "13800001111"));
        assertTrue(next.isEnabled());
        next.performClick();
        waitFor(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintabActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_from_third_register", true) == false);
        assertEquals("13800001111", UserService.getInstance().get("1001").phoneNumber);
        assertEquals("13800001111", UserService.getInstance().getSecurityInfo().getBindPhone());
        controller.destroy();
    }

    @Test
    public void bindPhoneGotoOpensTheScreenThatGoesBack() {
        assertTrue(info.xudshen.android.appasm.AppAssembler.getService(com.talvetra.android.router.momo.GotoRouter.class)
                .handleGoto("[绑定手机|goto_new_bind_phone|]"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), started.getComponent().getClassName());
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, started).setup().get();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.auth_module_tv_skip).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
