package com.talvetra.momo.root;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talvetra.framework.location.LastLocation;
import com.talvetra.framework.location.LocationStore;
import com.talvetra.momo.MomoLocationHelper;
import com.talvetra.momo.mulog.MULog;
import localserver.LocalServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start sets up the location client; each fix is logged and uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
public class LocationSetupTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();

    /** The app keeps its last fix for the process: other tests expect none. */
    @After
    public void forgetTheFix() throws Exception {
        Method set = LastLocation.class.getDeclaredMethod("set", double.class, double.class);
        set.setAccessible(true);
        set.invoke(null, 0.0, 0.0);
    }

    @Test
    public void eachFixIsLoggedAndUploaded() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && server.locations().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("31.2,121.5,8.0,1", server.locations().get(0));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MULog.TAG)) {
            logged |= item.msg.startsWith("momo-basic/Location/result ") && item.msg.contains("locAvailable=true");
        }
        assertTrue(logged);
    }

    @Test
    public void cachedFixStaysGoodForItsTypesWindow() {
        MomoLocationHelper.LocationCache cache = new MomoLocationHelper.LocationCache();
        LocationStore.Entry entry = new LocationStore.Entry(new Location("gps"), 1);
        cache.save(entry);
        assertSame(entry, cache.getCachedLocation(1, 0));
        assertSame(entry, cache.getCachedLocation(6, 0));
        assertNull(cache.getCachedLocation(4, 0));
    }
}
