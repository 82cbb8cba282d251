package com.talvetra.momo.android.synctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.protocol.http.core.HttpClient;

import localserver.LocalHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A map thumbnail comes from its cache file, else is fetched and saved. */
@RunWith(RobolectricTestRunner.class)
public class LocationBitmapTaskTest {
    private final List<Bitmap> got = new ArrayList<>();

    private void runUntilDelivered(TaskExecutor.Task task, int count) throws InterruptedException {
        TaskExecutor.execute("map", task);
        for (int i = 0; i < 100 && got.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchedMapIsSavedClippedAndThenReadFromTheCache() throws Exception {
        LocalHttpServer server = LocalHttpServer.start();
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.getUrl());
        try {
            runUntilDelivered(new LocationBitmapTask(39.9, 116.4, got::add), 1);
            Bitmap fetched = got.get(0);
            assertEquals(360, fetched.getWidth());
            assertEquals(200, fetched.getHeight());
            assertEquals(130, Color.red(fetched.getPixel(5, 5)));
            assertEquals(0, Color.green(fetched.getPixel(5, 5)));
            assertTrue(new File(AppDirs.mapDir(), "39.9116.4.jpg_").exists());
        } finally {
            server.close();
        }
        runUntilDelivered(new LocationBitmapTask(39.9, 116.4, got::add), 2);
        assertEquals(360, got.get(1).getWidth());
        System.clearProperty(HttpClient.SERVER_URL_PROPERTY);
    }
}
