package com.tencent.tcr.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.api.view.TcrRenderView$TcrRenderViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The streaming SDK's init, session creation and the session's calls reach the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class TcrSdkTest {
    @Test
    public void initCreatesSessionAndRenderViewThroughPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        TcrSdk sdk = TcrSdk.getInstance();
        List<TcrSession.Event> events = new ArrayList<>();
        TcrSessionConfig config = TcrSessionConfig.builder().observer((event, params) -> events.add(event)).build();
        // not initialised yet: no session
        assertNull(sdk.createTcrSession(config));

        List<String> logged = new ArrayList<>();
        sdk.setLogger((level, tag, msg) -> logged.add(msg));
        List<String> results = new ArrayList<>();
        AsyncCallback<Void> callback = new AsyncCallback<Void>() {
            @Override public void onSuccess(Void result) { results.add("ok"); }
            @Override public void onFailure(int code, String msg) { results.add("fail " + code); }
        };
        sdk.init(app, null, callback);
        sdk.init(app, null, callback);
        assertEquals(List.of("ok", "ok"), results);
        assertTrue(logged.get(0).startsWith("version=3.17.0"));

        TcrSession session = sdk.createTcrSession(config);
        assertNotNull(session);
        TcrRenderView view = sdk.createTcrRenderView(app, session, TcrRenderView$TcrRenderViewType.SURFACE);
        assertNotNull(view);
        assertTrue(session.start("server-session"));
        session.release();
        assertEquals(List.of(TcrSession.Event.STATE_INITED, TcrSession.Event.STATE_CONNECTED,
                TcrSession.Event.STATE_CLOSED), events);
        assertNull(TcrSdk.getPluginUrl());
    }
}
