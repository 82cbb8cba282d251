package com.talvetra.momo.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvetra.momo.service.bean.CacheFileBean;
import com.talvetra.momo.service.filecache.FileCacheDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;

/** The old image cache's migration filters, through Initializer.CacheMigrator. */
@RunWith(RobolectricTestRunner.class)
public class CacheMigratorTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static File file(File dir, String name, long ageMillis) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(System.currentTimeMillis() - ageMillis);
        return f;
    }

    @Test
    public void imagesMoveIntoLetterFoldersAndMediaIsRecorded() throws Exception {
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        File old = new File(root, "old");
        File target = new File(root, "new");
        FileCacheDao dao = FileCacheDao.getInstance();
        Date expire = new Date(System.currentTimeMillis() - 30 * DAY);

        File fresh = file(old, "abc.jpg_", DAY);
        File stale = file(old, "zzz.jpg_", 40 * DAY);
        File recorded = file(old, "rec.jpg_", 40 * DAY);
        CacheFileBean row = new CacheFileBean();
        row.key = "rec_s";
        row.path = recorded.getAbsolutePath();
        row.time = new Date();
        dao.save(row);
        File video = file(old, "v.mp4_", DAY);
        File gif = file(old, "g.gif_", DAY);
        CacheFileBean gifRow = new CacheFileBean();
        gifRow.key = "gif1";
        gifRow.path = gif.getAbsolutePath();
        gifRow.time = new Date(System.currentTimeMillis() - 40 * DAY);
        dao.save(gifRow);

        Initializer.CacheMigrator migrator = new Initializer.CacheMigrator(dao);
        migrator.migrateImages(old, target, expire, false, true);
        migrator.recordMedia(old, expire);
        migrator.finish();

        assertFalse(fresh.exists());
        File moved = new File(target, "a/abc.jpg_");
        assertTrue(moved.exists());
        assertEquals(moved.getAbsolutePath(), dao.get("abc_s").path);
        assertFalse(stale.exists());
        assertEquals(new File(target, "r/rec.jpg_").getAbsolutePath(), dao.get("rec_s").path);
        assertTrue(video.exists());
        assertEquals(video.getAbsolutePath(), dao.get(video.getAbsolutePath()).path);
        assertTrue(System.currentTimeMillis() - video.lastModified() > 11 * DAY);
        assertFalse(gif.exists());
        assertNull(dao.get("gif1"));
    }
}
