package com.talvetra.momo.root;

import android.os.Looper;

import com.talvetra.momo.PerformanceMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerformanceMonitorTest {

    @Test
    public void monitorStartsOnlyWithTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        PerformanceMonitor.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PerformanceMonitor.isEnabled());
        assertEquals("请打开悬浮窗权限！", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        PerformanceMonitor.start();
        assertTrue(PerformanceMonitor.isEnabled());
        PerformanceMonitor.stop();
        assertFalse(PerformanceMonitor.isEnabled());
    }
}
