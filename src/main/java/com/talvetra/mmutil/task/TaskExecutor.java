package com.talvetra.mmutil.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.toast.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks and runnables off the main thread, grouped by a tag (an object, or a queue number
 * such as 1, 2 or 3), so that a caller can cancel all of its work by that tag. A Task's result
 * or error is handed back on the main thread.
 */
public class TaskExecutor {
    private static final AtomicInteger THREADS = new AtomicInteger(1);
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskExecutor #" + THREADS.getAndIncrement());
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Object, List<Object>> RUNNING = new HashMap<>();

    public static void execute(Object tag, Task task) {
        task.tag = tag;
        add(tag, task);
        task.onPreTask();
        task.future = POOL.submit(task::runInBackground);
    }

    /** Runs the task under the tag; the pool type is not told apart here. */
    public static void execute(int type, Object tag, Task task) {
        execute(tag, task);
    }

    public static void execute(Object tag, Runnable runnable) {
        Object[] holder = new Object[1];
        Future<?> future;
        synchronized (RUNNING) {
            future = POOL.submit(() -> {
                try {
                    runnable.run();
                } finally {
                    remove(tag, holder[0]);
                }
            });
            holder[0] = future;
            add(tag, future);
        }
    }

    public static void cancelAllTasksByTag(Object tag) {
        List<Object> list;
        synchronized (RUNNING) {
            list = RUNNING.remove(tag);
        }
        if (list == null) {
            return;
        }
        for (Object o : list) {
            if (o instanceof Task) {
                ((Task) o).cancel(true);
            } else {
                ((Future<?>) o).cancel(true);
            }
        }
    }

    public static void cancelAllTasks(Object tag) {
        cancelAllTasksByTag(tag);
    }

    public static void cancelByTag(Object tag) {
        cancelAllTasksByTag(tag);
    }

    private static void add(Object tag, Object o) {
        synchronized (RUNNING) {
            List<Object> list = RUNNING.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                RUNNING.put(tag, list);
            }
            list.add(o);
        }
    }

    private static void remove(Object tag, Object o) {
        synchronized (RUNNING) {
            List<Object> list = RUNNING.get(tag);
            if (list != null && list.remove(o) && list.isEmpty()) {
                RUNNING.remove(tag);
            }
        }
    }

    /**
     * A unit of work: executeTask runs in the background; onTaskSuccess or onTaskError, then
     * onTaskFinish, run on the main thread (onCancelled instead when it was cancelled).
     */
    public abstract static class Task<Params, Progress, Result> {
        private final Params[] params;
        private Object tag;
        private Future<?> future;
        private volatile boolean cancelled;

        @SafeVarargs
        public Task(Params... params) {
            this.params = params;
        }

        protected abstract Result executeTask(Params... params) throws Exception;

        protected void onPreTask() {
        }

        protected void onTaskSuccess(Result result) {
        }

        /** Logs the error and shows its message to the user. */
        protected void onTaskError(Exception e) {
            Log4Android.getInstance().error(e);
            if (!TextUtils.isEmpty(e.getMessage())) {
                Toaster.show(e.getMessage());
            }
        }

        protected void onTaskFinish() {
        }

        protected void onCancelled() {
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /** Cancels the task, interrupting its work. */
        public void interrupt() {
            cancel(true);
        }

        public void cancel(boolean interrupt) {
            cancelled = true;
            if (future != null) {
                future.cancel(interrupt);
            }
        }

        private void runInBackground() {
            Result result = null;
            Exception error = null;
            try {
                result = executeTask(params);
            } catch (Exception e) {
                error = e;
            }
            Result r = result;
            Exception err = error;
            MAIN.post(() -> deliver(r, err));
        }

        private void deliver(Result result, Exception error) {
            remove(tag, this);
            if (cancelled) {
                onCancelled();
                return;
            }
            if (error != null) {
                onTaskError(error);
            } else {
                onTaskSuccess(result);
            }
            onTaskFinish();
        }
    }
}
