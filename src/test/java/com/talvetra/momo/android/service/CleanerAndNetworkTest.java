package com.talvetra.momo.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.talvetra.downloader.DownloadManager;
import com.talvetra.downloader.b;
import com.talvetra.downloader.bean.e;
import com.talvetra.momo.service.bean.CacheFileBean;
import com.talvetra.momo.service.filecache.FileCacheDao;

import localserver.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The cleanup service that the app's exit starts, and the downloader paused by the network receiver. */
@RunWith(RobolectricTestRunner.class)
public class CleanerAndNetworkTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static File cached(String key, long ageMillis) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), key);
        assertTrue(file.createNewFile());
        CacheFileBean row = new CacheFileBean();
        row.key = key;
        row.path = file.getAbsolutePath();
        row.time = new Date(System.currentTimeMillis() - ageMillis);
        FileCacheDao.getInstance().save(row);
        return file;
    }

    @Test
    public void goingToTheBackgroundStartsTheCleanerWhichRemovesExpiredCacheFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File expired = cached("expired", FileCacheDao.EXPIRE_MILLIS + 60_000);
        File fresh = cached("fresh", 60_000);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        page.pause().stop();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Cleaner.class.getName(), started.getComponent().getClassName());
        ServiceController<Cleaner> cleaner = Robolectric.buildService(Cleaner.class, started).create();
        assertTrue(shadowOf(cleaner.get()).isStoppedBySelf());
        waitFor(() -> !expired.exists());
        assertTrue(fresh.exists());
        assertNull(FileCacheDao.getInstance().get("expired"));
        assertNotNull(FileCacheDao.getInstance().get("fresh"));
    }

    @Test
    public void aDownloadPausesWhileTheNetworkIsGoneAndFinishesWhenItIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        byte[] data = new byte[256 * 1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        server.publishFile("files.app.example", "/big.bin", data);
        e task = new e();
        task.a = task.c = "https://files.app.example/big.bin";
        task.l = new File(app.getCacheDir(), "big.bin").getAbsolutePath();
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch firstChunk = new CountDownLatch(1);
        CountDownLatch networkGone = new CountDownLatch(1);
        DownloadManager.getInstance().a(task.a, new b.a() {
            public void onStart(b downloader, e t) { events.add("start"); }
            public void onProcess(b downloader, e t) {
                firstChunk.countDown();
                try {
                    networkGone.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            public void onPause(b downloader, e t) { events.add("pause"); }
            public void onCancel(b downloader, e t) { events.add("cancel"); }
            public void onCompleted(b downloader, e t) { events.add("completed"); }
            public void onFailed(b downloader, e t, int errorCause) { events.add("failed " + errorCause); }
        });
        DownloadManager.getInstance().a(task);
        assertTrue(firstChunk.await(5, TimeUnit.SECONDS));

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        networkGone.countDown();
        waitFor(() -> events.contains("pause"));
        assertFalse(new File(task.l).exists());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> events.contains("completed"));
        assertEquals(List.of("start", "pause", "start", "completed"), events);
        assertArrayEquals(data, Files.readAllBytes(new File(task.l).toPath()));
    }
}
