package com.talvetra.momo.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.talvetra.momo.android.plugin.media.MediaScanHelper;
import com.talvetra.momo.util.MediaScanRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** A photo is recorded and the scan broadcast carries its FileProvider uri. */
@RunWith(RobolectricTestRunner.class)
public class MediaScanHelperTest {
    @Test
    public void photoIsRecordedAndBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "p.jpg");
        assertTrue(photo.createNewFile());
        Uri uri = MediaScanHelper.scanFile(app, photo);
        assertTrue(MediaScanRecorder.getInstance().getRecordTime(photo) > 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(uri, sent.get(0).getData());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        assertEquals("content", sent.get(0).getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", sent.get(0).getData().getAuthority());
    }

    @Test
    public void missingFileOrDirectoryIsNeitherRecordedNorBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        File missing = new File(app.getCacheDir(), "none.jpg");
        MediaScanHelper.scanFile(app, missing);
        MediaScanHelper.scanFile(app, app.getCacheDir());
        MediaScanHelper.scanFile(app, null);
        assertEquals(0, MediaScanRecorder.getInstance().getRecordTime(missing));
        assertEquals(0, MediaScanRecorder.getInstance().getRecordTime(app.getCacheDir()));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
