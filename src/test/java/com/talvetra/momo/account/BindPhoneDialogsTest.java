package com.talvetra.momo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetra.android.login.base.bean.BindPhoneStatusBean;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.account.fragment.BPStyleOneDialogFragment;
import com.talvetra.momo.account.fragment.BPStyleTwoDialogFragment;
import com.talvetra.momo.account.iview.BPStyleTwoCardView;
import com.talvetra.momo.maintab.MaintabActivity;
import com.talvetra.momo.personalprofile.gotos.ProfilePageGoto;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;
import com.talvetra.momo.util.GsonUtils;

import localserver.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The bind-phone popups, style one (bind in the popup) and style two (bind link), and the bind-phone city card. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneDialogsTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static BindPhoneStatusBean.DataBean content(String bindUrl) {
        return GsonUtils.g().fromJson("{\"title\":\"绑定手机\",\"content\":\"c\",\"desc\":\"d\",\"bindUrl\":\"" + bindUrl + "\"}",
                BindPhoneStatusBean.DataBean.class);
    }

    @Test
    public void styleOneBindsInThePopup() throws Exception {
        server.addUser("1002", "b", "F");
        MomoUtils.getMomoApplication().setCurrentUser(new User("1002"));
        MaintabActivity host = Robolectric.buildActivity(MaintabActivity.class).setup().get();
        BPStyleOneDialogFragment popup = BPStyleOneDialogFragment.newInstance();
        popup.getArguments().putParcelable("dialog_content", content(""));
        popup.getArguments().putString("dialog_from", "feed");
        popup.show(host.getSupportFragmentManager(), "bind");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = popup.getDialog();
        assertEquals("绑定手机", ((TextView) dialog.findViewById(R.id.auth_module_dialog_tv_title)).getText().toString());
        EditText phone = dialog.findViewById(R.id.auth_module_dialog_et_bind_phone);
        Button getCode = dialog.findViewById(R.id.auth_module_dialog_btn_accept_code);
        Button bind = dialog.findViewById(R.id.auth_module_dialog_btn_bind);
        phone.setText("1234567");
        assertFalse(getCode.isEnabled());
        phone.setText("13900002222");
        getCode.performClick();
        waitFor(() -> server.sentCode("+86", "13900002222") != null && getCode.getText().toString().endsWith("s"));
        ((EditText) dialog.findViewById(R.id.auth_module_dialog_et_verity_code)).setText(server.sentCode("+86", "13900002222"));
        assertTrue(bind.isEnabled());
        bind.performClick();
        waitFor(() -> popup.getDialog() == null);
        assertNull(popup.getDialog());
        assertEquals("13900002222", UserService.getInstance().get("1002").phoneNumber);
    }

    @Test
    public void styleTwoOpensBindLinkAndCloses() {
        Intent profile = new Intent(ProfilePageGoto.ACTION_PROFILE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = profile.getPackage();
        screen.activityInfo.name = "ProfileScreen";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(profile, screen);
        MaintabActivity host = Robolectric.buildActivity(MaintabActivity.class).setup().get();
        BPStyleTwoDialogFragment popup = BPStyleTwoDialogFragment.newInstance();
        popup.getArguments().putParcelable("dialog_content", content("[绑定|goto_profile_visitor|1001]"));
        popup.show(host.getSupportFragmentManager(), "bind");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = popup.getDialog();
        assertEquals("c", ((TextView) dialog.findViewById(R.id.auth_module_dialog_tv_content)).getText().toString());
        dialog.findViewById(R.id.auth_module_dialog_btn_bind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("1001", opened.getStringExtra(ProfilePageGoto.KEY_MOMOID));
        assertNull(popup.getDialog());
    }

    @Test
    public void cityCardClosesItself() {
        MaintabActivity host = Robolectric.buildActivity(MaintabActivity.class).setup().get();
        BPStyleTwoCardView card = new BPStyleTwoCardView(host);
        android.view.ViewGroup content = host.findViewById(android.R.id.content);
        content.addView(card);
        card.findViewById(R.id.auth_module_dialog_btn_bind).performClick();
        assertTrue(card.getParent() == content);
        card.findViewById(R.id.auth_module_dialog_iv_close).performClick();
        assertNull(card.getParent());
    }
}
