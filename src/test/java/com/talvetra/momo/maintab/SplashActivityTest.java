package com.talvetra.momo.maintab;

import android.content.Intent;
import android.os.Looper;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.abtest.config.ABConfigManager;
import com.talvetra.momo.android.synctask.DeviceIdSyncTask;
import com.talvetra.momo.protocol.http.core.HttpApi;

import localserver.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen: the startup steps run, then the main tabs open, with or without the server. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    /** Opens the start screen and waits for the screen that it opens next. */
    private static Intent openTheStartScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void theStartAppliesTheAbConfigChecksTheVersionSyncsAndOpensTheMainTabs() throws Exception {
        server.publishAbTest("{\"splash_style\":{\"style\":2}}", "{}", 600);
        HttpApi.setAbConfigParam("");
        KV.putValue(DeviceIdSyncTask.KEY_DEVICE_OAID, "stale");

        assertEquals(MaintabActivity.class.getName(), openTheStartScreen().getComponent().getClassName());
        assertEquals("v1", HttpApi.getAbConfigParam());
        assertTrue(ABConfigManager.getInstance().getGuestExperiment("splash_style", Object.class) != null);
        for (int i = 0; i < 250 && (server.versionChecks() == 0 || "stale".equals(KV.getString(DeviceIdSyncTask.KEY_DEVICE_OAID, null))); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.versionChecks());
        assertTrue(!"stale".equals(KV.getString(DeviceIdSyncTask.KEY_DEVICE_OAID, null)));
    }

    @Test
    public void aServerErrorStillOpensTheMainTabs() throws Exception {
        server.close();
        assertEquals(MaintabActivity.class.getName(), openTheStartScreen().getComponent().getClassName());
    }
}
