package com.talvetra.momo.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmstatistics.event.Event;
import com.talvetra.mmstatistics.event.ExposureEvent;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.android.service.init.ServiceBootstrap;
import com.talvetra.momo.feed.storage.FeedCacheStore;
import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.service.bean.CacheFileBean;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.filecache.FileCacheDao;
import com.talvetra.momo.util.MomoKit;

import localserver.LocalHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;

/** The background cleanup task chain. */
@RunWith(RobolectricTestRunner.class)
public class CleanupChainTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static File file(File dir, String name, long age) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    @Test
    public void chainDeletesStaleFilesAndRunsItsServerSteps() throws Exception {
        // the app's start ran the chain too (signed out); it ends before this test signs in
        for (Thread chain : Thread.getAllStackTraces().keySet()) {
            if ("TaskRunner".equals(chain.getName())) {
                chain.join(5000);
            }
        }
        LocalHttpServer server = LocalHttpServer.start();
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.getUrl());
        Context context = MomoKit.getContext();
        AccountManager.getInstance().login(new AccountUser("me", null));
        MomoUtils.getMomoApplication().setCurrentUser(new User("me"));
        try {
            File files = context.getFilesDir();
            File expiredBg = file(files, "cp_old.png", 0);
            File liveBg = file(files, "cp_live.png", 0);
            File stray = file(files, "cp_stray", 0);
            File other = file(files, "notes.txt", 0);
            KV.putValue("splash_screen_list", "[{\"endtime\":" + (System.currentTimeMillis() - DAY) + ",\"bg\":\"cp_old.png\"},"
                    + "{\"endtime\":" + (System.currentTimeMillis() + DAY) + ",\"bg\":\"cp_live.png\"}]");
            File cached = file(files, "old.jpg_", 0);
            CacheFileBean row = new CacheFileBean();
            row.key = "old_l";
            row.path = cached.getAbsolutePath();
            row.time = new Date(System.currentTimeMillis() - 20 * DAY);
            FileCacheDao.getInstance().save(row);
            File temp = file(AppDirs.tempVideoDir(), "t1", 0);
            File oldVideo = file(AppDirs.feedVideoDir(), "v.mp4_", 40 * DAY);
            File newVideo = file(AppDirs.videoDir(), "w.mp4_", DAY);
            File feed = file(FeedCacheStore.getInstance().getCacheDir(), "f1", 0);
            server.setRouterTable(3, "[\"goto_profile\"]");
            ExposureEvent.create(ExposureEvent.Type.Normal).page(new Event.Page("p")).action(new Event.Action("a")).submit();

            ServiceBootstrap.INSTANCE.register();
            for (int i = 0; i < 100 && server.trafficReports().isEmpty(); i++) {
                Thread.sleep(50);
            }

            assertFalse(expiredBg.exists());
            assertTrue(liveBg.exists());
            assertFalse(stray.exists());
            assertTrue(other.exists());
            assertFalse(cached.exists());
            assertNull(FileCacheDao.getInstance().get("old_l"));
            assertFalse(temp.exists());
            assertFalse(oldVideo.exists());
            assertTrue(newVideo.exists());
            assertFalse(feed.exists());
            assertEquals(3, KV.getInt("router_table_version", 0));
            assertTrue(server.statistics().stream().anyMatch(e -> e.contains("\"page\":\"p\"")));
            assertEquals(1, server.trafficReports().size());
        } finally {
            AccountManager.getInstance().logout();
            MomoUtils.getMomoApplication().setCurrentUser(null);
            System.clearProperty(HttpClient.SERVER_URL_PROPERTY);
            server.close();
        }
    }
}
