package com.talvetra.momo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.talvetra.momo.ad3drender.bean.Ad3DRenderResource;
import com.talvetra.momo.adlog.DeeplinkLogUtil;
import com.talvetra.momo.ad3drender.cache.Ad3DRenderResourceCache;
import com.talvetra.momo.bean.ADEntity;
import com.talvetra.momo.util.GsonUtils;

import localserver.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** 3D-render resource cache, deeplink reporting, ad tracking URLs and network and operator codes. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    private void waitForGets(int count) throws InterruptedException {
        for (int i = 0; i < 200 && server.thirdPartyGets().size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ADEntity ad(String json) {
        return GsonUtils.g().fromJson(json, ADEntity.class);
    }

    @Test
    public void eventsSendTheirTrackingUrl() throws Exception {
        ADEntity ad = ad("{\"tracking_info\":{\"play_start\":\"https://t.adnet.example/s?id=1\",\"layer_closead\":\"https://t.adnet.example/c?id=1\"}}");
        AdTracker.getInstance().reportEvent(ad, "layer_closead");
        AdTracker.getInstance().reportEvent(ad, "no_such_op");
        AdTracker.getInstance().sendTrackingUrls(Arrays.asList("", "https://x.adnet.example/e"));
        waitForGets(2);
        Thread.sleep(200);
        assertEquals(2, server.thirdPartyGets().size());
        assertEquals(true, server.thirdPartyGets().contains("t.adnet.example/c?id=1"));
        assertEquals(true, server.thirdPartyGets().contains("x.adnet.example/e"));
    }

    @Test
    public void tencentMacrosFilledFromPlayProgress() throws Exception {
        String url = "https://r.adnet.example/r?vt=__VIDEO_TIME__&b=__BEGIN_TIME__&e=__END_TIME__&l=__PLAY_LAST_FRAME__&s=__STATUS__";
        AdTracker.getInstance().reportPlayProgress(ad("{\"source\":\"other\",\"report_url\":\"" + url + "\",\"video\":{\"video_time\":15}}"), 2500, true, false);
        AdTracker.getInstance().reportPlayProgress(ad("{\"source\":\"tencent\",\"report_url\":\"" + url + "\",\"video\":{\"video_time\":15}}"), 2500, true, false);
        waitForGets(1);
        Thread.sleep(200);
        assertEquals(Arrays.asList("r.adnet.example/r?vt=15&b=0&e=2&l=1&s=2"), server.thirdPartyGets());
    }

    @Test
    public void networkAndOperatorCodes() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, NetworkHelper.getInstance().getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, NetworkHelper.getInstance().getNetworkType());
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        assertEquals(2, NetworkHelper.getInstance().getOperatorType());
        shadowOf(tm).setSimOperator("31026");
        assertEquals(0, NetworkHelper.getInstance().getOperatorType());
    }

    @Test
    public void renderResourceCachedInRenderDirUnderItsKey() throws Exception {
        Ad3DRenderResource r = GsonUtils.g().fromJson("{\"title\":\"t\",\"argameid\":\"g1\",\"Version\":7,\"zip_url\":\"z\"}", Ad3DRenderResource.class);
        Ad3DRenderResourceCache.getInstance().save(r);
        File file = new File(com.talvetra.momo.AppDirs.render3DDirCached(), "KEY_Ad_RENDER_RESOURCE_JSON");
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertEquals(true, json.contains("\"Version\":7"));
        // sync is off: the copy in memory serves, even after the file changes
        Files.write(file.toPath(), "{\"Version\":9}".getBytes(StandardCharsets.UTF_8));
        assertEquals(7, Ad3DRenderResourceCache.getInstance().get().version);
        Ad3DRenderResourceCache.getInstance().save(null);
        assertNull(Ad3DRenderResourceCache.getInstance().get());
    }

    @Test
    public void deeplinkInBackgroundAfterLaunchReportsSuccess() throws Exception {
        // The app is in the background: its last page has stopped.
        Robolectric.buildActivity(Activity.class).create().start().stop();
        DeeplinkLogUtil.INSTANCE.monitor(new String[]{"https://d.adnet.example/ok"}, null);
        DeeplinkLogUtil.INSTANCE.monitor(new String[]{"https://d.adnet.example/ok"}, new String[]{"https://d.adnet.example/fail"});
        DeeplinkLogUtil.INSTANCE.uploadInstall(new String[]{"https://d.adnet.example/install", ""});
        for (int i = 0; i < 400 && server.thirdPartyGets().size() < 2; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(2, server.thirdPartyGets().size());
        assertTrue(server.thirdPartyGets().containsAll(Arrays.asList("d.adnet.example/install", "d.adnet.example/ok")));
    }
}
