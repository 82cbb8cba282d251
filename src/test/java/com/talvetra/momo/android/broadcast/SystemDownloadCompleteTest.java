package com.talvetra.momo.android.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.talvetra.momo.MomoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** A finished APK download opens the installer; a notification click opens the downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloadCompleteTest.DownloadRow.class)
public class SystemDownloadCompleteTest {
    /** The device's download provider: one finished download row (Robolectric's has no media type). */
    @Implements(DownloadManager.class)
    public static class DownloadRow {
        static String localUri;
        static String mediaType;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor c = new MatrixCursor(new String[]{DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_MEDIA_TYPE});
            c.addRow(new Object[]{localUri, mediaType});
            return c;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        MomoApplication.isDownloadCompleteEnabled = true;
    }

    private long enqueue(File file, String mime) throws Exception {
        file.createNewFile();
        DownloadRow.localUri = Uri.fromFile(file).toString();
        DownloadRow.mediaType = mime;
        return 7;
    }

    private Intent complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void finishedApkOpensTheInstaller() throws Exception {
        long id = enqueue(new File(app.getFilesDir(), "a.apk"), "application/vnd.android.package-archive");
        Intent started = complete(id);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals("com.talvetra.momo.fileprovider", started.getData().getAuthority());
    }

    @Test
    public void otherTypesAndTheOffSwitchOpenNothing() throws Exception {
        assertNull(complete(enqueue(new File(app.getFilesDir(), "b.png"), "image/png")));
        MomoApplication.isDownloadCompleteEnabled = false;
        assertNull(complete(enqueue(new File(app.getFilesDir(), "c.apk"), "application/vnd.android.package-archive")));
    }

    @Test
    public void notificationClickOpensTheDownloadsChooser() {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, inner.getAction());
        assertEquals("下载", started.getCharSequenceExtra(Intent.EXTRA_TITLE));
    }
}
