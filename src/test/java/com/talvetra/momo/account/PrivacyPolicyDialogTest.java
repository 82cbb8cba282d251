package com.talvetra.momo.account;

import android.app.Activity;
import android.webkit.WebView;

import com.talvetra.momo.R;
import com.talvetra.momo.account.dialog.PrivacyPolicyDialog;
import com.talvetra.momo.setting.bean.SecurityInfo;
import com.talvetra.momo.util.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy-policy popup: the policy's title, page and close button; its clicks go to the listener. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {

    @Test
    public void showsThePolicyAndForwardsAgreeCloseAndConsult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityInfo.Policy policy = GsonUtils.g().fromJson("{\"title\":\"Privacy policy\","
                + "\"popUrl\":\"https://web.example/policy/pop.html\",\"canShowPop\":true,"
                + "\"canShowCloseButton\":false}", SecurityInfo.Policy.class);
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        List<String> clicks = new ArrayList<>();
        dialog.setListener(new PrivacyPolicyDialog.PolicyActionListener() {
            public void onClose() { clicks.add("close"); }
            public void onAgree() { clicks.add("agree"); }
            public void onLookProtect() { clicks.add("consult"); }
        });
        dialog.updateCloseButton(policy);
        dialog.setPolicyTitle(policy);
        dialog.loadPopUrl(policy);
        dialog.show();

        assertEquals("Privacy policy", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.close).getVisibility());
        assertEquals("https://web.example/policy/pop.html",
                shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(((WebView) dialog.findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());

        dialog.findViewById(R.id.tv_sure).performClick();
        dialog.findViewById(R.id.close).performClick();
        dialog.findViewById(R.id.tv_look_protect).performClick();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals("[agree, close, consult]", clicks.toString());
    }
}
