package com.talvetra.momo.root;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.momo.ab.task.ResourceDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServerRule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloaderTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    private final AtomicInteger refreshes = new AtomicInteger();

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes.incrementAndGet();
            }
        });
        return adapter;
    }

    @Test
    public void downloadedFileReplacesItsTempFileAndRefreshesTheList() throws Exception {
        byte[] art = {1, 2, 3};
        server.publishFile("res.example", "/bubble/a.png", art);
        File file = new File(dir.getRoot(), "a.png");
        new ResourceDownloader().preload("https://res.example/bubble/a.png", file.getPath(), "a", adapter(), false);
        for (int i = 0; i < 100 && refreshes.get() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, refreshes.get());
        assertArrayEquals(art, Files.readAllBytes(file.toPath()));
        assertFalse(new File(file.getPath() + ".tmp").exists());
    }

    @Test
    public void failedFileIsTriedSixTimesAtMostAndLeavesNoFile() throws Exception {
        ResourceDownloader downloader = new ResourceDownloader();
        File file = new File(dir.getRoot(), "b.png");
        for (int i = 0; i < 7; i++) {
            downloader.preload("https://res.example/bubble/b.png", file.getPath(), "b", adapter(), false);
            Thread.sleep(200);
        }
        assertEquals(6, Collections.frequency(server.thirdPartyGets(), "res.example/bubble/b.png"));
        assertFalse(file.exists() || new File(file.getPath() + ".tmp").exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, refreshes.get());
    }
}
