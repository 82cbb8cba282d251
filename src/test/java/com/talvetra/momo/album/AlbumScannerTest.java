package com.talvetra.momo.album;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.talvetra.framework.storage.file.MomoDir;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.album.model.AlbumDirectory;
import com.talvetra.momo.album.scan.AlbumScanner;
import com.talvetra.momo.album.scan.PairCallback;
import com.talvetra.momo.album.scan.ScanResult;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.MultiPicManager;
import com.talvetra.momo.testing.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the media store scanned into album directories, in batches of 100. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScannerTest {

    private void row(Uri uri, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof String) {
                v.put((String) pairs[i], (String) pairs[i + 1]);
            } else {
                v.put((String) pairs[i], ((Number) pairs[i + 1]).longValue());
            }
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v);
    }

    private String file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f.getPath();
    }

    private void media(int id, String path, String mime, int type, String bucket, long modified, long size) {
        row(MediaStore.Files.getContentUri("external"), "_id", id, "_size", size, "date_added", modified, "date_modified", modified,
                "_data", path, "mime_type", mime, "media_type", type, "bucket_id", bucket.hashCode(), "bucket_display_name", bucket,
                "duration", type == 3 ? 4000 : 0, "width", 300, "height", 1200);
    }

    @Test
    public void scansMediaIntoDirectoriesInBatches() throws Exception {
        // A scan that an earlier test's screen published would be reused in place of this one.
        MultiPicManager.scanResult = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        for (int i = 1; i <= 150; i++) {
            media(i, file(new File(root, "DCIM/Camera"), "img" + i + ".jpg", 10), "image/jpeg", 1, "Camera", 1000 + i, 10);
        }
        for (int i = 201; i <= 205; i++) {
            media(i, file(new File(root, "Movies"), "v" + i + ".mp4", 10), "video/mp4", 3, "Movies", 5000 + i, 10);
        }
        media(301, file(AppDirs.dirFor(MomoDir.talvetra_bubbles), "bubble.png", 10), "image/png", 1, "bubbles", 9000, 10);
        media(302, new File(root, "gone.jpg").getPath(), "image/jpeg", 1, "Camera", 9001, 10);
        media(303, file(new File(root, "DCIM/Camera"), "empty.jpg", 10), "image/jpeg", 1, "Camera", 9002, 0);
        String thumb = file(new File(root, "thumbs"), "t150.jpg", 10);
        row(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "image_id", 150, "_data", thumb);
        row(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, "video_id", 999, "_data", "/none.jpg");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<ScanResult[]> calls = new ArrayList<>();
        PairCallback callback = new PairCallback() {
            @Override
            public void onPairChanged(ScanResult all, ScanResult batch) {
                calls.add(new ScanResult[]{all, batch});
            }
        };
        new AlbumScanner(new VideoInfoTransBean(), 0, activity, callback).startLoader();
        for (int i = 0; i < 1000 && (calls.size() < 2 || MultiPicManager.scanResult == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, calls.size());
        assertEquals(100, calls.get(0)[1].albumDirectories.get(0).getMedias().size());
        assertTrue(!calls.get(0)[1].loaded);
        assertEquals(55, calls.get(1)[1].albumDirectories.get(0).getMedias().size());
        assertTrue(calls.get(1)[1].loaded);

        ScanResult all = calls.get(1)[0];
        assertSame(all, MultiPicManager.scanResult);
        assertTrue(all.loaded);
        List<String> names = new ArrayList<>();
        for (AlbumDirectory d : all.albumDirectories) {
            names.add(d.getName() + " " + d.getMedias().size());
        }
        assertEquals("[相册 155, 视频 5, Movies 5, Camera 150]", names.toString());
        assertEquals(150, all.pictureDirectories.get(0).getMedias().size());
        assertEquals("照片", all.pictureDirectories.get(0).getId());
        assertEquals(5, all.videoDirectories.get(0).getMedias().size());
        AlbumDirectory everything = all.albumDirectories.get(0);
        assertEquals(205, everything.getMedias().get(0).id);
        assertEquals(2, everything.getMedias().get(0).type);
        assertEquals(4000, everything.getMedias().get(0).duration);
        assertEquals(thumb, everything.getMedias().get(5).thumbPath);
        assertTrue(all.albumDirectories.get(3).getCoverPath().endsWith("DCIM/Camera/img150.jpg"));
        assertTrue(everything.getMedias().get(5).isLong);
    }
}
