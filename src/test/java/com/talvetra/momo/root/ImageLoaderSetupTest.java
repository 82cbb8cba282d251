package com.talvetra.momo.root;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.mulog.MULog;

import localserver.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start sets up the image loader: images come through the app's HTTP, cached on disk. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderSetupTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();

    private static Bitmap load(String url) throws InterruptedException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 48, 48);
        ImageLoader.load(url).into(view);
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static int encLogs() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MULog.TAG)) {
            count += item.msg.startsWith("momo-basic/ImageLoader/enc host=img.app.example") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void imagesComeFromTheServerAndEncryptedHostsAreLogged() throws Exception {
        server.publishFile("img.app.example", "/album/1.png", png(24, 12));
        server.publishFile("cdn.other.example", "/2.png", png(12, 24));

        // shown fitted into the 48 px view
        assertEquals(24, load("https://img.app.example/album/1.png").getHeight());
        assertEquals(1, encLogs());
        assertTrue(AppDirs.imgCacheDir().list().length > 0);
        assertEquals(24, load("https://cdn.other.example/2.png").getWidth());
        assertEquals(1, encLogs());
    }
}
