package com.talvetra.momo.root;

import android.os.Looper;

import com.talvetra.android.router.momo.AppStartConfigRouter;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.momo.abtest.MicroVideoAbTest;
import com.talvetra.momo.appstart.AppStartHelper;
import com.talvetra.momo.home.manager.HomeFrameManager;
import com.talvetra.momo.protocol.http.core.HttpApi;
import com.talvetra.momo.protocol.http.core.HttpClient;

import info.xudshen.android.appasm.AppAssembler;
import localserver.LocalHttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartConfigTest {

    @Test
    public void startConfigAppliesAbResultsSavesFramesAndRefreshIsThrottled() throws Exception {
        LocalHttpServer server = LocalHttpServer.start();
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.getUrl());
        AccountManager.getInstance().login(new AccountUser("30001", null));
        try {
            server.publishAbTest("{}", "{\"microvideo\":{\"groupId\":\"vziypfyw_A\"}}", 600);
            server.publishFrames("{\"frameConfig\":[{\"frameId\":\"nearby\",\"bgImage\":\"\"}],"
                    + "\"tabConfig\":[{\"tab\":\"feed\"}],\"startConfig\":\"s1\"}");
            JSONObject reply = AppAssembler.getService(AppStartConfigRouter.class).fetchConfig("");
            assertTrue(reply.has("abTest"));
            assertTrue(MicroVideoAbTest.INSTANCE.isVariantA());
            assertEquals("v1", HttpApi.getAbConfigParam());
            assertEquals("[{\"frameId\":\"nearby\",\"bgImage\":\"\"}]", KV.getString("key_home_frames", ""));
            assertEquals("s1", KV.getString("startConfig", ""));
            assertEquals("nearby", HomeFrameManager.getHomeConfigs().get(0).frameId);

            // A forced refresh asks the server; an unforced one within the interval (600 s) does not.
            int before = server.appStartRequests();
            AppStartHelper.INSTANCE.refresh(true);
            for (int i = 0; i < 100 && server.appStartRequests() == before; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(300);
            AppStartHelper.INSTANCE.refresh(false);
            Thread.sleep(500);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before + 1, server.appStartRequests());
        } finally {
            AccountManager.getInstance().logout();
            System.clearProperty(HttpClient.SERVER_URL_PROPERTY);
            server.close();
        }
    }
}
