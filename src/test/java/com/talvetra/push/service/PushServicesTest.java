package com.talvetra.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvetra.momo.android.service.XServiceX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.List;

/** The push process's helper service and its process killer. */
@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {
    @Test
    public void deamonServiceAsksForForegroundThenGoesForegroundAndStops() {
        List<String> asked = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override public void onReceive(android.content.Context c, Intent i) { asked.add(i.getAction()); }
                }, new android.content.IntentFilter("xservice.foreground"));
        org.robolectric.android.controller.ServiceController<XServiceX> xService =
                Robolectric.buildService(XServiceX.class).create();
        DeamonXService service = Robolectric.buildService(DeamonXService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowService shadow = shadowOf(service);
        assertEquals(List.of("xservice.foreground"), asked);
        assertNotNull(shadow.getLastForegroundNotification());
        assertEquals(9998, shadow.getLastForegroundNotificationId());
        assertTrue(shadow.isStoppedBySelf());
        xService.destroy();
    }

    @Test
    public void deamonServiceWithoutAnswerStaysUp() {
        DeamonXService service = Robolectric.buildService(DeamonXService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void destroyedPushServiceKillsItsProcess() {
        ShadowProcess.clearKilledProcesses();
        Robolectric.buildService(PushService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
