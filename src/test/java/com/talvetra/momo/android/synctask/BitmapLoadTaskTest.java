package com.talvetra.momo.android.synctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talvetra.momo.service.filecache.FileCacheDao;

import localserver.LocalServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A cached image is decoded and recorded, else downloaded; pool threads are named MMT666. */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoadTaskTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private final MmtThreadPool pool = new MmtThreadPool(1, 2);
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final Callback<Bitmap> callback = b -> results.add(b == null ? "null" : b.getWidth() + " " + Thread.currentThread().getName());

    @After
    public void stop() {
        pool.shutdownNow();
    }

    private static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    @Test
    public void cachedFileIsDecodedAndRecordedUnderItsSizeKey() throws Exception {
        BitmapLoadTask task = new BitmapLoadTask("abc", callback, 2, null);
        write(task.cacheFile, png(20));
        pool.execute(task);
        assertEquals("20 MMT666 #1", results.poll(5, TimeUnit.SECONDS));
        assertEquals(task.cacheFile.getAbsolutePath(), FileCacheDao.getInstance().get("abc_l").path);

        BitmapLoadTask png = new BitmapLoadTask("abc", callback, 2, null);
        png.mimeType = "image/png";
        pool.execute(png);
        assertEquals("10 MMT666 #1", results.poll(5, TimeUnit.SECONDS));

        BitmapLoadTask big = new BitmapLoadTask("big", callback, 27, null);
        write(big.cacheFile, png(4000));
        pool.execute(big);
        assertEquals("2000 MMT666 #1", results.poll(5, TimeUnit.SECONDS));
        assertNull(FileCacheDao.getInstance().get("big"));
    }

    @Test
    public void missingCacheIsDownloadedElseNull() throws Exception {
        server.addImage("dl1", png(30));
        BitmapLoadTask task = new BitmapLoadTask("dl1", callback, 1, null);
        pool.execute(task);
        assertTrue(((String) results.poll(5, TimeUnit.SECONDS)).startsWith("30 "));
        assertTrue(task.cacheFile.exists());
        pool.execute(new BitmapLoadTask("none", callback, 1, null));
        assertEquals("null", results.poll(5, TimeUnit.SECONDS));
        pool.shutdown();
        pool.execute(new BitmapLoadTask("late", callback, 1, null));
        assertEquals("null", results.poll(5, TimeUnit.SECONDS));
    }
}
