package com.talvetra.momo.android.startup;

import android.os.Looper;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.abtest.config.ABConfigManager;
import com.talvetra.momo.android.activity.StartupView;
import com.talvetra.momo.guest.GuestModeManager;
import com.talvetra.momo.protocol.http.core.HttpApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import localserver.LocalServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupPresenterTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private int ready;
    private final StartupView view = () -> ready++;

    @Before
    public void start() throws Exception {
        AccountManager.getInstance().login(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void prepareSetsTheImageSuffixAndChecksTheVersionOnceADay() throws Exception {
        KV.saveValue("system_key_image_suffix", "webp");
        KV.saveValue("last_checkversion_time", 0L);
        StartupPresenter presenter = new StartupPresenter(view);
        assertTrue(GuestModeManager.getInstance().isGuestMode());

        presenter.prepare();
        assertEquals(".webp", AppDirs.imageSuffix);
        assertEquals(System.currentTimeMillis() / 1000, KV.getLong("last_checkversion_time", 0L), 5);
        waitFor(() -> server.versionChecks() == 1);

        KV.saveValue("system_key_image_suffix", "png");
        presenter.prepare();
        assertEquals(".jpg", AppDirs.imageSuffix);
        Thread.sleep(200);
        assertEquals(1, server.versionChecks());
    }

    @Test
    public void theStartupConfigFeedsTheAbManagerThenTheViewIsReady() throws Exception {
        server.publishAbTest("{\"feed_style\":{\"style\":2}}", "{}", 600);
        StartupPresenter presenter = new StartupPresenter(view);
        presenter.fetchAbConfig();
        waitFor(() -> ready == 1);
        assertEquals("v1", HttpApi.getAbConfigParam());
        assertTrue(ABConfigManager.getInstance().getGuestConfig().getConfig("feed_style", Object.class) != null);
        presenter.release();
    }

    @Test
    public void aFailedConfigFetchStillLetsTheStartGoOn() throws Exception {
        server.close();
        StartupPresenter presenter = new StartupPresenter(view);
        presenter.fetchAbConfig();
        waitFor(() -> ready == 1);
    }
}
