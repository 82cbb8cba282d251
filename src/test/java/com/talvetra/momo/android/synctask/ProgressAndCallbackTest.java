package com.talvetra.momo.android.synctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** CallbackTask dispatch and HTTP progress callbacks. */
public class ProgressAndCallbackTest {

    @Test
    public void downloadProgressKeepsCountsAndStates() {
        DownloadProgress p = new DownloadProgress();
        HttpProgressCallback cb = p;
        cb.onProgress(100, 40, 4, null);
        assertEquals(100, p.totalBytes);
        assertEquals(40, p.currentBytes);
        assertTrue(p.running);
        assertFalse(p.paused);
        cb.onProgress(100, 50, 2, null);
        assertTrue(p.paused);
        assertTrue(p.running);
        cb.onProgress(100, 50, 5, null);
        assertTrue(p.cancelled);
        assertTrue(p.paused);
        cb.onProgress(100, 100, 0, null);
        assertFalse(p.running);
        assertFalse(p.paused);
        assertTrue(p.cancelled);
    }

    @Test
    public void callbackTaskDispatchesToEveryCallback() {
        List<String> got = new ArrayList<>();
        CallbackTask<String> task = new CallbackTask<String>(got::add) {
            @Override
            public void run() {
                dispatch("img");
            }
        };
        task.addCallback(s -> got.add(s + "2"));
        assertFalse(task.isDone());
        task.run();
        assertTrue(task.isDone());
        assertEquals(List.of("img", "img2"), got);
    }
}
