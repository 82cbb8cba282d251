package com.talvetra.momo.android.synctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.android.broadcast.NearByAdReceiver;
import com.talvetra.momo.innergoto.callback.RequestCallback;
import com.talvetra.momo.protocol.http.core.HttpClient;

import localserver.LocalServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Generic API POST with a callback and nearby-ad report, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpTasksTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private final List<Object> results = new ArrayList<>();

    private final RequestCallback callback = new RequestCallback() {
        public void onSuccess(String result) { results.add(result); }
        public void onError(Exception e) { results.add(e); }
    };

    private void runUntil(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsPathWithQueryMovedIntoBodyAndHandsOnData() throws Exception {
        Map<String, String> extra = new HashMap<>();
        extra.put("adid", "ad9");
        TaskExecutor.execute("t", new ApiRequestTask("/v1/nearby/ad/report?adid=ad1&x=1", callback, 2, extra));
        runUntil(1);
        JSONObject data = new JSONObject((String) results.get(0));
        assertEquals("ad9", data.getString("adid"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorIsToastedAndWholeBodyHandedOn() throws Exception {
        TaskExecutor.execute("t", new ApiRequestTask("https://api.app.example/v1/nearby/ad/report?", callback, 2, null));
        runUntil(1);
        assertEquals(400, new JSONObject((String) results.get(0)).getInt("ec"));
        assertEquals("adid missing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestReachesOnErrorAndIsShownInMode1() throws Exception {
        TaskExecutor.execute("t", new ApiRequestTask("/v1/no/such/api", callback, 1, null));
        runUntil(1);
        assertTrue(results.get(0) instanceof Exception);
        assertEquals("HTTP 404", ShadowToast.getTextOfLatestToast());
        results.clear();
        server.close();
        TaskExecutor.execute("t", new ApiRequestTask("/v1/nearby/ad/report", callback, 0, null));
        runUntil(1);
        assertTrue(results.get(0) instanceof Exception);
    }

    @Test
    public void nearbyAdTaskNotifiesThenReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> got = new ArrayList<>();
        new NearByAdReceiver(app).setReceiveListener(got::add);
        NearbyAdTask task = new NearbyAdTask("ad5", 3);
        assertNull(task.executeTask());
        assertNull(task.executeTask());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertEquals("ad5", got.get(0).getStringExtra("adid"));
        assertEquals(3, got.get(0).getIntExtra("position", -1));
        Map<String, String> p = new HashMap<>();
        p.put("adid", "ad5");
        assertEquals(3, HttpClient.postForJson("https://api.app.example/v1/nearby/ad/report", p)
                .getJSONObject("data").getInt("reported"));
        assertNotNull(got.get(1));
    }
}
