package com.talvetra.downloader;

import com.talvetra.downloader.bean.e;
import com.talvetra.mmutil.NetworkUtil;
import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.http.exception.HttpBaseException;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's file downloader: runs each task once at a time per id on its own threads, saving the url to the
 * task's file, and tells the listener registered for that id. A task and its listener are dropped before the
 * listener hears that it completed or failed, so the listener may start it again. While no network is
 * available its running tasks pause, and they start again once one is back (onNetworkChanged).
 */
public class b {
    public interface a {
        void onStart(b downloader, e task);

        void onProcess(b downloader, e task);

        void onPause(b downloader, e task);

        void onCancel(b downloader, e task);

        void onCompleted(b downloader, e task);

        void onFailed(b downloader, e task, int errorCause);
    }

    /** errorCause of a failure that no HTTP status names */
    public static final int ERROR_IO = -1;

    private static final b INSTANCE = new DownloadManager();

    private final Map<String, e> tasks = new ConcurrentHashMap<>();
    /** Tasks paused because the network went away; they keep their listeners. */
    private final Map<String, e> paused = new ConcurrentHashMap<>();
    private final Map<String, a> listeners = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static b b() {
        return INSTANCE;
    }

    /** The running task with this id, or null. */
    public e c(String taskId) {
        return tasks.get(taskId);
    }

    public void a(String taskId, a listener) {
        listeners.put(taskId, listener);
    }

    public void a(e task) {
        if (tasks.putIfAbsent(task.a, task) != null) {
            return;
        }
        executor.execute(() -> run(task));
    }

    /**
     * Told on every network change (the receiver's flag is not read: the network is checked here). Without a
     * network the running tasks pause; with one, the paused tasks start again.
     */
    public void onNetworkChanged(boolean flag) {
        if (!NetworkUtil.isNetworkAvailable()) {
            paused.putAll(tasks);
            return;
        }
        for (e task : paused.values()) {
            paused.remove(task.a);
            a(task);
        }
    }

    private void run(e task) {
        a listener = listeners.get(task.a);
        if (listener != null) {
            listener.onStart(this, task);
        }
        File file = new File(task.l);
        final boolean[] stopped = new boolean[1];
        try {
            HttpClient.saveFile(task.c, file, (total, done, progress, connection) -> {
                if (paused.containsKey(task.a)) {
                    stopped[0] = true;
                    throw new CancellationException("paused: no network");
                }
                a l = listeners.get(task.a);
                if (l != null) {
                    l.onProcess(this, task);
                }
            });
        } catch (Exception ex) {
            file.delete();
            if (stopped[0] || paused.containsKey(task.a)) {
                tasks.remove(task.a);
                a l = listeners.get(task.a);
                if (l != null) {
                    l.onPause(this, task);
                }
                if (!paused.containsKey(task.a)) {
                    a(task);
                }
                return;
            }
            a l = finish(task);
            if (l != null) {
                l.onFailed(this, task, ex instanceof HttpBaseException ? ((HttpBaseException) ex).errorCode : ERROR_IO);
            }
            return;
        }
        a l = finish(task);
        if (l != null) {
            l.onCompleted(this, task);
        }
    }

    private a finish(e task) {
        paused.remove(task.a);
        tasks.remove(task.a);
        return listeners.remove(task.a);
    }
}
