package com.talvetra.momo.root;

import android.app.Activity;
import android.view.View;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmstatistics.store.StatisticsStore;
import com.talvetra.momo.music.floatview.MusicFloatView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppEventHandlerTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();

    @Test
    public void exitHidesTheFloatViewAndUploadsOncePerIntervalAndEnterShowsIt() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        MusicFloatView music = new MusicFloatView(page.get());
        page.get().addContentView(music, new android.view.ViewGroup.LayoutParams(10, 10));
        StatisticsStore.add("e1");

        page.pause().stop();
        assertEquals(View.INVISIBLE, music.getVisibility());
        for (int i = 0; i < 100 && !server.statistics().contains("e1"); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.statistics().contains("e1"));
        long uploadedAt = KV.getLong("key_upload_on_exit_time", 0L);
        assertTrue(uploadedAt > 0);

        page.start().resume();
        assertEquals(View.VISIBLE, music.getVisibility());

        // Within the 300 s interval the next exit uploads nothing.
        StatisticsStore.add("e2");
        page.pause().stop();
        assertEquals(uploadedAt, KV.getLong("key_upload_on_exit_time", 0L));
        Thread.sleep(200);
        assertFalse(server.statistics().contains("e2"));
    }
}
