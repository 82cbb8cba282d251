package com.talvetra.momo.android.service.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.android.service.test.helper.UserTestingHelper;
import com.talvetra.momo.mk.MomoMKWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import talvetra.com.mklibrary.core.base.ui.MKWebView;

/** The user-testing page's screenshot is saved and handed to the web page. */
@RunWith(RobolectricTestRunner.class)
public class UserTestingScreenshotTest {
    private Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void screenshotIsSavedAndOpenedInTheWebPage() throws Exception {
        KV.putValue("key_open_user_testing_service", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MKWebView web = new MKWebView(activity);

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserTestingHelper.startScreenShot("https://m.sample.example/report", web, "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未授权示例应用使用存储权限，请进行授权后使用", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserTestingHelper.startScreenShot("https://m.sample.example/report", web, "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"cb1\",{\"status\":0}"));
        Intent started = waitForStart(activity);
        assertEquals(MomoMKWebActivity.class.getName(), started.getComponent().getClassName());
        Uri url = Uri.parse(started.getStringExtra("url"));
        File shot = new File(Uri.parse(url.getQueryParameter("_local_path")).getPath());
        assertTrue(shot.exists());
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        KV.putValue("key_open_user_testing_service", false);
    }
}
