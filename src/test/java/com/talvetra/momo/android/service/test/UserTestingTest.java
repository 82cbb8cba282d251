package com.talvetra.momo.android.service.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.AppForegroundManager;
import com.talvetra.momo.android.service.test.helper.UserTestingHelper;
import com.talvetra.momo.videochat.friendvideo.videoOrderRoom.activity.WebPanelActivity;

import localserver.LocalServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

/** A shake opens the user-testing panel when the server has a case for the user. */
@RunWith(RobolectricTestRunner.class)
public class UserTestingTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        KV.putValue("config_v2_sp_483_shake_test_enable", 1);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void stop() {
        UserTestingService.INSTANCE.onDestroy();
    }

    private void shake() {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 2; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 0f, 0f}).build();
            shadowOf(manager).sendSensorEventToListeners(event);
        }
    }

    private Intent waitForStart() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void shakeAsksTheServerThenTurnsOffOrOpensThePanel() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        UserTestingHelper.setUserTesting(app, true, "https://m.sample.example/shake");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shake();
        for (int i = 0; i < 100 && UserTestingHelper.isUserTestingServiceOpen(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(UserTestingHelper.isUserTestingServiceOpen());
        assertNull(shadowOf(app).getNextStartedActivity());

        server.openTestCase("https://m.sample.example/case/1", "https://m.sample.example/feedback");
        UserTestingHelper.setUserTesting(app, true, "https://m.sample.example/shake");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shake();
        Intent started = waitForStart();
        assertEquals(WebPanelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.sample.example/shake", started.getStringExtra("url"));
        assertTrue(UserTestingHelper.isUserTestingServiceOpen());
        // The app leaves the foreground again, as other tests expect.
        screen.pause().stop().destroy();
    }
}
