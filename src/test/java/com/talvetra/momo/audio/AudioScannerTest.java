package com.talvetra.momo.audio;

import android.Manifest;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.talvetra.momo.audio.bean.MusicDirectory;
import com.talvetra.momo.audio.filter.AudioItemFilter;
import com.talvetra.momo.audio.media.AudioScanner;
import com.talvetra.momo.feed.bean.MusicContentBridge;
import com.talvetra.momo.testing.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U3: local MP3s from the media store, grouped by folder. */
@RunWith(RobolectricTestRunner.class)
public class AudioScannerTest {

    private void song(int id, String path, String mime, long added, String artist) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media._ID, id);
        v.put(MediaStore.Audio.Media.TITLE, "song" + id);
        v.put(MediaStore.Audio.Media.ALBUM, "");
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.DATA, path);
        v.put(MediaStore.Audio.Media.SIZE, 1000L * id);
        v.put(MediaStore.Audio.Media.DURATION, 60000 + id);
        v.put(MediaStore.Audio.Media.MIME_TYPE, mime);
        v.put(MediaStore.Audio.Media.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    @Test
    public void scansMp3sByFolderOnlyWithTheStoragePermission() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        song(1, "/sdcard/Music/a.mp3", "audio/mpeg", 100, "Band");
        song(2, "/sdcard/Download/b.mp3", "audio/mpeg", 300, null);
        song(3, "/sdcard/Music/c.mp3", "audio/mpeg", 200, "Band");
        song(4, "/sdcard/Music/d.ogg", "audio/ogg", 400, "Band");
        song(5, "/sdcard/Music/e.mp3", "audio/mpeg", 50, "Skip");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<List<MusicDirectory>> results = new ArrayList<>();
        AudioScanner.ScanCallback callback = new AudioScanner.ScanCallback() {
            @Override public void onDirectoriesScanned(List<MusicDirectory> list) { results.add(list); }
        };
        AudioItemFilter filter = new AudioItemFilter() {
            @Override public boolean accept(MusicContentBridge item) { return !"Skip".equals(item.artist); }
        };

        AudioScanner.startScan(activity, null, callback, filter);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AudioScanner.startScan(activity, null, callback, filter);
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<MusicDirectory> dirs = results.get(0);
        assertEquals(2, dirs.size());
        assertEquals("Download", dirs.get(0).getName());
        assertEquals("未知", dirs.get(0).getMusics().get(0).artist);
        assertEquals("未知", dirs.get(0).getMusics().get(0).album);
        MusicDirectory music = dirs.get(1);
        assertEquals("/sdcard/Music", music.getPath());
        assertEquals(2, music.getMusics().size());
        MusicContentBridge c = music.getMusics().get(0);
        assertEquals("3 song3 /sdcard/Music/c.mp3 60003 3000", c.id + " " + c.name + " " + c.path + " " + c.length + " " + c.size);
        AudioScanner.cancelScan(activity);
    }
}
