package com.talvetra.momo.ab.task;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.protocol.http.core.HttpClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Downloads the resource files that a list shows: one task per file at a time, and a file that was
 * tried more than five times is not tried again. A download goes to a temp file that becomes the
 * file when it is complete; the list is then refreshed.
 */
public class ResourceDownloader {
    /** The running tasks by key; made with the first download. */
    static volatile Map<String, DownloadTask> pendingTasks;
    final Lock lock = new ReentrantLock();
    private final Map<String, Integer> attempts = new HashMap<>();

    /** Downloads url to path in the background unless the file is there or force; the adapter is refreshed once it is. */
    public void preload(String url, String path, String key, RecyclerView.Adapter adapter, boolean force) {
        TaskExecutor.execute(this, new PreloadRunnable(this, url, path, key, new WeakReference<>(adapter), force));
    }

    static boolean shouldSkip(String url) {
        return !StringUtils.isNetworkUrl(url);
    }

    boolean isTaskRunning(String path) {
        Map<String, DownloadTask> tasks = pendingTasks;
        if (tasks != null) {
            for (DownloadTask task : tasks.values()) {
                if (task.targetFile.getPath().equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    int getAttemptCount(String path) {
        Integer count = attempts.get(path);
        return count == null ? 0 : count;
    }

    void addAttempt(String path) {
        attempts.put(path, getAttemptCount(path) + 1);
    }

    void startDownload(String key, String url, WeakReference ref, String path, boolean force) {
        File target = new File(path);
        if (force || !target.exists()) {
            DownloadTask task = new DownloadTask(key, new File(path + ".tmp"), target);
            synchronized (ResourceDownloader.class) {
                if (pendingTasks == null) {
                    pendingTasks = new ConcurrentHashMap<>();
                }
            }
            pendingTasks.put(key, task);
            DownloadProgressCallback callback = new DownloadProgressCallback(task);
            try {
                HttpClient.saveFile(url, task.tempFile, callback);
            } catch (Exception e) {
                // A failed request ends the task as a stopped download (state 2).
                callback.onProgress(0, 0, 2, null);
            }
        }
        Object adapter = ref == null ? null : ref.get();
        if (target.exists() && adapter instanceof RecyclerView.Adapter) {
            MainThreadExecutor.post(new AdapterNotifyRunnable((RecyclerView.Adapter) adapter));
        }
    }
}
