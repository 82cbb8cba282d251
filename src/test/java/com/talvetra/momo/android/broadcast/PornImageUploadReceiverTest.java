package com.talvetra.momo.android.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talvetra.momo.MomoApplication;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.service.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The porn-image upload broadcast with a remote id sends the exposure event. */
@RunWith(RobolectricTestRunner.class)
public class PornImageUploadReceiverTest {
    @Test
    public void broadcastWithRemoteIdSubmitsTheEvent() throws Exception {
        MomoApplication app = (MomoApplication) RuntimeEnvironment.getApplication();
        // MomoUtils keeps the first application of the process.
        MomoUtils.getMomoApplication().setCurrentUser(new User("me"));
        PornImageUploadReceiver receiver = new PornImageUploadReceiver(app);
        receiver.register();
        String action = PornImageUploadReceiver.Companion.getAction();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("remoteId", "r1"));
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("mmstatistics");
        assertEquals(1, logs.size());
        JSONObject event = new JSONObject(logs.get(0).msg);
        assertEquals("chatPage", event.getString("page"));
        assertEquals("pornImageUpload", event.getString("action"));
        assertEquals("me", event.getJSONObject("extra").getString("from_momo_id"));
        assertEquals("r1", event.getJSONObject("extra").getString("to_momo_id"));
        receiver.unregister(app);
        MomoUtils.getMomoApplication().setCurrentUser(null);
    }
}
