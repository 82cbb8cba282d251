package com.talvetra.momo.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

/** The foreground-notification service, answered by a running XServiceX. */
@RunWith(RobolectricTestRunner.class)
public class DeamonXServiceTest {
    @Test
    public void postsForegroundNotificationAndStopsWhenXServiceAnswers() {
        ServiceController<XServiceX> x = Robolectric.buildService(XServiceX.class).create();
        DeamonXService service = Robolectric.buildService(DeamonXService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowService shadow = shadowOf(service);
        Notification n = shadow.getLastForegroundNotification();
        assertNotNull(n);
        assertEquals(1998, shadow.getLastForegroundNotificationId());
        assertEquals("chatapp", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadow.isStoppedBySelf());
        x.destroy();
    }

    @Test
    public void withoutXServiceNothingIsPosted() {
        DeamonXService service = Robolectric.buildService(DeamonXService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
