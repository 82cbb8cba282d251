package com.talvetra.mmutil.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** The executors that Rx streams run on: a background pool, and the main thread. */
public final class TaskExecutors {
    public static final TaskExecutors DEFAULT = new TaskExecutors();

    private static final AtomicInteger THREADS = new AtomicInteger(1);
    private final ExecutorService background = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskExecutors #" + THREADS.getAndIncrement());
        t.setDaemon(true);
        return t;
    });
    private final MainThreadExecutor mainThread = new MainThreadExecutor();

    private TaskExecutors() {
    }

    public Executor getBackgroundExecutor() {
        return background;
    }

    public MainThreadExecutor getMainThreadExecutor() {
        return mainThread;
    }
}
