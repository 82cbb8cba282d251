package com.talvetra.momo.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmdns.MDDNSEntrance;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.util.MomoKit;
import com.talvetra.momo.service.bean.IMUser;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;

import localserver.LocalImServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/** The periodic location report, with Robolectric's location shadows and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LServiceTest {
    @Test
    public void expiredLocationIsRequestedReportedAndStamped() throws Exception {
        LocalImServer server = LocalImServer.start();
        System.setProperty(MDDNSEntrance.SERVER_HOST_PROPERTY, "localhost");
        KV.put("key_im_ports", String.valueOf(server.getPort()));
        ServiceController<XServiceX> im = Robolectric.buildService(XServiceX.class).create();
        im.get().goOnline(new IMUser("me"));
        User me = new User("me");
        MomoUtils.getMomoApplication().setCurrentUser(me);
        KV.put("system_key_location_control_config", "{\"expired_term\":60,\"scan_span\":1}");
        LocationManager lm = (LocationManager) MomoKit.getContext().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLm = shadowOf(lm);
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setAccuracy(20f);

        ServiceController<LService> service = Robolectric.buildService(LService.class).create();
        try {
            for (int i = 0; i < 100 && server.locations().get("me") == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                shadowLm.simulateLocation(here);
            }
            JSONObject reported = server.locations().get("me");
            assertNotNull(reported);
            assertEquals(31.2, reported.getDouble("lat"), 1e-6);
            assertEquals(1, reported.getInt("ok"));
            // The stamp is set on the user before it is written to users.db: wait for both.
            for (int i = 0; i < 50 && (me.getLocTimesec() == 0 || UserService.getInstance().get("me") == null); i++) {
                Thread.sleep(50);
            }
            assertTrue(me.getLocTimesec() > 0);
            assertEquals(me.getLocTimesec(), UserService.getInstance().get("me").getLocTimesec());
        } finally {
            service.destroy();
            im.destroy();
            MomoUtils.getMomoApplication().setCurrentUser(null);
            XServiceX.imClient = null;
            System.clearProperty(MDDNSEntrance.SERVER_HOST_PROPERTY);
            server.close();
        }
    }
}
