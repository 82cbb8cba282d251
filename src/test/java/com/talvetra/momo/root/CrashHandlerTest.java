package com.talvetra.momo.root;

import android.content.Context;
import android.os.Looper;

import com.talvetra.momo.AppDirs;
import com.talvetra.momo.CrashHandler;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.protocol.http.core.HttpClient;

import localserver.LocalHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtCrashIsSavedFlaggedAndUploadedOnTheNextStart() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        CrashHandler.getInstance().register(RuntimeEnvironment.getApplication());
        LocalHttpServer server = LocalHttpServer.start();
        File flag = new File(MomoUtils.getMomoApplication().getDir("crash_dir", Context.MODE_PRIVATE), "has_crash");
        // Crashes of earlier tests' threads may have left a flag whose upload the start began: let it end, then clear.
        Thread.sleep(500);
        flag.delete();
        File[] old = AppDirs.log2Dir().listFiles((d, n) -> n.startsWith("err_"));
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
            assertEquals("boom", passedOn.get(0).getMessage());
            assertTrue(flag.exists());
            File[] logs = AppDirs.log2Dir().listFiles((d, n) -> n.startsWith("err_") && n.endsWith("_12055"));
            assertEquals(1, logs.length);

            System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.getUrl());
            CrashHandler.reportPreviousCrash();
            for (int i = 0; i < 100 && flag.exists(); i++) {
                Thread.sleep(50);
            }
            assertFalse(flag.exists());
            Map<String, String> uploaded = server.crashLogs();
            assertTrue(uploaded.get(logs[0].getName()).contains("IllegalStateException: boom"));
            assertFalse(logs[0].exists());
        } finally {
            System.clearProperty(HttpClient.SERVER_URL_PROPERTY);
            server.close();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
